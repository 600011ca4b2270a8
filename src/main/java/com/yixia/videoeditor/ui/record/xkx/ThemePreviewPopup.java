package com.yixia.videoeditor.ui.record.xkx;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.VideoView;

import com.yixia.videoeditor.po.POThemeSingle;

/**
 * The theme store's preview: a theme's preview video playing, looped, in a pop-up over the list.
 */
public class ThemePreviewPopup extends PopupWindow {

    private final VideoView videoView;

    public ThemePreviewPopup(Activity activity) {
        super(activity);
        videoView = new VideoView(activity);
        setContentView(videoView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFF000000));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void bindTheme(POThemeSingle theme) {
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            videoView.start();
        });
        videoView.setVideoPath(theme.previewVideoPath);
    }

    public void stopPreview() {
        videoView.stopPlayback();
    }
}

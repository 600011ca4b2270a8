package com.yixia.videoeditor.videoplay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POChannel;

/**
 * The share menu of the full-screen player: the share targets, save and cache, and the like and
 * comment buttons of the video playing. The caller handles the clicks.
 */
public class FullscreenForwardDialog extends Dialog {

    private static final int[] SHARE_ITEMS = {R.id.weixin, R.id.weixin_friend, R.id.qq_friend, R.id.qq_zone,
            R.id.weibo, R.id.copy_url, R.id.qrcode, R.id.forward_button, R.id.delforward_button,
            R.id.downloadVideo, R.id.cachevideo_download, R.id.cancel_button};

    public FullscreenForwardDialog(Context context, POChannel channel, View anchor) {
        super(context, R.style.ListDialog);
        setContentView(R.layout.videoplay_fullscreen_forward_dialog);
        setCanceledOnTouchOutside(true);
    }

    public void setOnGoodClickListener(View.OnClickListener listener) {
        findViewById(R.id.fullscreen_forward_good).setOnClickListener(listener);
    }

    public void setOnCommentClickListener(View.OnClickListener listener) {
        findViewById(R.id.fullscreen_forward_comment).setOnClickListener(listener);
    }

    public void setOnShareClickListener(View.OnClickListener listener) {
        for (int id : SHARE_ITEMS) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    /** For pages that cannot save the video. */
    public void hideDownloadItem() {
        findViewById(R.id.downloadVideo).setVisibility(View.GONE);
    }

    public void show(int gravity) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        show();
    }

    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}

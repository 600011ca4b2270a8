package com.yixia.module.video.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;

/**
 * The picture of the video pages: a TextureView the player draws on, sized inside this view to the
 * video's aspect ratio (resize mode 0: fit, 1: fill the width, 4: crop to fill), with the
 * subtitle line at its foot.
 */
public class VideoDisplayView extends FrameLayout {
    private final TextureView textureView;
    private final SubtitleView subtitleView;
    private float aspectRatio;
    private int resizeMode;

    public VideoDisplayView(Context context) {
        this(context, null);
    }

    public VideoDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        subtitleView = new SubtitleView(context);
        addView(subtitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth(), height = getMeasuredHeight();
        if (aspectRatio <= 0 || width == 0 || height == 0) return;
        float viewRatio = (float) width / height;
        boolean wider = aspectRatio > viewRatio;
        if (resizeMode == 1 || (resizeMode == 4) != wider) {
            height = (int) (width / aspectRatio);
        } else {
            width = (int) (height * aspectRatio);
        }
        textureView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}

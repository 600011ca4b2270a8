/*
 * Lets a VideoView be measured to explicit pixel dimensions instead of its default size. The
 * setters store a width and height, and onMeasure uses them only when both are positive; otherwise
 * it falls back to getDefaultSize with those values as the preferred size.
 */
package com.yixia.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.yixia.util.Logger;

public class FullVideoView extends VideoView {
    private int videoWidth;
    private int videoHeight;

    public FullVideoView(Context context) {
        super(context);
    }

    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * 自定义宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no explicit size, videoWidth is 0, so an UNSPECIFIED spec gives 0 while AT_MOST or
        // EXACTLY gives the spec's size.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        // Both values must be set: width 720 with height 0 keeps the default measurement for both,
        // and an explicit size ignores the parent's constraints.
        if (videoWidth > 0 && videoHeight > 0) {
            width = videoWidth;
            height = videoHeight;
        }

        // 按自定义的视频width和height来设置
        setMeasuredDimension(width, height);
    }

    /**
     * The setters don't request a new layout, so a change takes effect only at the next measure
     * pass.
     */
    public void setVideoHeight(int videoHeight) {
        Logger.d("FullVideoView", "setVideoHeight:" + videoHeight);
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        Logger.d("FullVideoView", "setVideoWidth:" + videoWidth);
        this.videoWidth = videoWidth;
    }
}

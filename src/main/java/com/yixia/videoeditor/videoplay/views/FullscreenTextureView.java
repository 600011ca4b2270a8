/*
 * Shows video on a TextureView whose measured size is set by the caller, not by layout specs.
 * setWidth and setHeight store the size and onMeasure reports it. getBitmap refuses non-positive
 * sizes, and exceptions on attach and detach are logged instead of propagating.
 */
package com.yixia.videoeditor.videoplay.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.TextureView;

import com.yixia.videoeditor.commom.log.Logger2;

public class FullscreenTextureView extends TextureView {

    /**
     * Both default to 0, so the view measures 0x0 until the setters are called.
     */
    private int customWidth;
    private int customHeight;

    /**
     * Only stores the value and does not request a layout, so the new size takes effect at the
     * next measure pass.
     */
    public void setWidth(int width) {
        customWidth = width;
    }

    public void setHeight(int height) {
        customHeight = height;
    }

    public int getCustomWidth() {
        return customWidth;
    }

    public int getCustomHeight() {
        return customHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super runs first, then its result is replaced by the custom size whatever the parent's
        // specs asked for.
        setMeasuredDimension(customWidth, customHeight);
    }

    @Override
    public Bitmap getBitmap(int width, int height) {
        // A 0x0 request, for example one made before any size is set, returns null instead of
        // reaching TextureView.
        if (width > 0 && height > 0) {
            return super.getBitmap(width, height);
        } else return null;
    }

    public FullscreenTextureView(Context context) {
        super(context);
    }

    public FullscreenTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullscreenTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger2.debug("mingzhe MPVideoPlayer onSizeChanged: w=" + w + " h=" + h + " oldw:" + oldw +" oldh:" + oldh);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            Logger2.debug(e.getMessage());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
        } catch (Exception e) {
            Logger2.debug(e.getMessage());
        }
    }
}

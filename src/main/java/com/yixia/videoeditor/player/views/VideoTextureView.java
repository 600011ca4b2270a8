/*
 * A TextureView that passes its Surface to a PlayerEngine, along with a width and height set by
 * the caller, which also fix the view's measured size. The Surface is built when the texture first
 * becomes available. Because onSurfaceTextureDestroyed returns false, the SurfaceTexture outlives
 * detachment, and a later availability callback reattaches the saved texture instead of building a
 * new Surface. setSurface and updatePlayerSurface re-send the current Surface to the player, and
 * releaseSurface drops it.
 */
package com.yixia.videoeditor.player.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.yixia.base.utils.Logger;
import com.yixia.videoeditor.player.player.PlayerEngine;

public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * True between the available and destroyed callbacks. It gates both setSurface and
     * isAvailable.
     */
    private boolean textureAvailable = false;
    private PlayerEngine player;

    private Surface surface;
    private SurfaceTexture surfaceTexture;
    /**
     * These values are zero until setWidth and setHeight are called, so until then the view
     * measures 0x0 and the player receives a 0x0 size.
     */
    private int customWidth;
    private int customHeight;

    public VideoTextureView(Context context, PlayerEngine engine) {
        super(context);
        Logger.e("FullscreenTextureView", " VideoTextureView..:" + this);
        player = engine;
        setSurfaceTextureListener(this);
    }

    public void setWidth(int w) {
        customWidth = w;
    }

    public void setHeight(int h) {
        customHeight = h;
    }

    public int getCustomWidth() {
        return customWidth;
    }

    public int getCustomHeight() {
        return customHeight;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * Re-sends the current Surface with the current custom size, for example after setWidth and
     * setHeight change. The Surface may be null if the texture never became available or
     * releaseSurface was called.
     */
    public void updatePlayerSurface() {
        if (null == player) return;
        Logger.e("FullscreenTextureView", "resize width:" + customWidth + " height:" + customHeight);
        player.setSurface(surface, getCustomWidth(), getCustomHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever the parent's measure specs produced, so the custom size is the only
        // size this view takes.
        setMeasuredDimension(customWidth, customHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        // 防止执行此方法出错，出现程序闪退
        try {
            super.onDetachedFromWindow();
            Logger.e("FullscreenTextureView", "onDetachedFromWindow this:" + this);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("FullscreenTextureView", "onDetachedFromWindow error:" + e.getMessage() + " code:" + this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // 防止执行此方法出错，出现程序闪退
        try {
            super.onAttachedToWindow();
            Logger.e("FullscreenTextureView", "onAttachedToWindow this:" + this);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("FullscreenTextureView", "onAttachedToWindow error:" + e.getMessage() + " code:" + this);
        }
    }

    /**
     * When a saved texture and a still-valid Surface exist, the old texture is put back on the
     * view, and the player keeps the Surface it already has. Otherwise the new texture is kept,
     * wrapped in a fresh Surface, and handed to the player.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.e("FullscreenTextureView", " onSurfaceTextureAvailable " + this);
        long start = System.currentTimeMillis();
        textureAvailable = true;
        if (null != surfaceTexture && null != this.surface && this.surface.isValid()) {
            setSurfaceTexture(surfaceTexture);
        } else {
            surfaceTexture = surface;
            this.surface = new Surface(surface);
            if (player != null) {
                player.setSurface(this.surface, getCustomWidth(), getCustomHeight());
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Logger.e("FullscreenTextureView", " onSurfaceTextureSizeChanged..mPlaystate: w:" + width + " h:" + height);
    }

    /**
     * Does nothing until the texture is available. It rebuilds the Surface only when it is missing
     * or invalid, for example after releaseSurface, and then re-sends it to the player.
     */
    public void setSurface() {
        Logger.e("FullscreenTextureView", "setSurface。。。 isAvailable:" + textureAvailable + "surface:" + (null != surface ? surface.isValid() : "null") + " this:" + this + " getSurfaceTexture:" + getSurfaceTexture());
        if (null == getSurfaceTexture() || !textureAvailable) {
            return;
        }
        if (null == surface || (null != surface && !surface.isValid())) {
            surface = new Surface(getSurfaceTexture());
        }
        if (player != null) {
            player.setSurface(surface, getCustomWidth(), getCustomHeight());
        }
    }

    /**
     * Stricter than the framework check: a valid Surface is also required. After releaseSurface
     * this returns false even while the texture is still attached.
     */
    @Override
    public boolean isAvailable() {
        return textureAvailable && null != surface && surface.isValid();
    }

    /**
     * Releases only the Surface and leaves the saved SurfaceTexture in place. The player is not
     * told here.
     */
    public void releaseSurface() {
        Logger.e("FullscreenTextureView", " releaseTexture..:" + this);
        if (surface != null) {
            surface.release();
        }
        surface = null;
    }

    /**
     * Returning false tells the framework not to release the SurfaceTexture, which lets
     * onSurfaceTextureAvailable reattach it later.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.e("FullscreenTextureView", " onSurfaceTextureDestroyed..:" + this);
        textureAvailable = false;
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}

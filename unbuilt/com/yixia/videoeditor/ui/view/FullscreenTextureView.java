/*
 * A TextureView that listens to its own surface texture and passes it to the MediaView1 set
 * through setMedia once the texture becomes available. Size changes and frame updates are ignored.
 * Returning true on destruction lets the view release the texture itself. The texture is handed
 * over only in the availability callback, so setMedia must be called before the surface is
 * created.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

public class FullscreenTextureView extends TextureView implements TextureView.SurfaceTextureListener {
	
	private MediaView1 mediaView;

	public void setMedia(MediaView1 mediaView) {
		this.mediaView = mediaView;
		requestLayout();
	}
	
	public FullscreenTextureView(Context context) {
		super(context);
		setSurfaceTextureListener(this);
	}
	
	public FullscreenTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
        setSurfaceTextureListener(this);
	}

	public FullscreenTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        setSurfaceTextureListener(this);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// A texture that arrives while no media view is set is not passed on.
		if (surface != null && mediaView != null) {
			mediaView.onSurfaceAvailable(surface);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

}

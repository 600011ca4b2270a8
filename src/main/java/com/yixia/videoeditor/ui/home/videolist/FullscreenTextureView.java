/*
 * A TextureView subclass that turns off the drawing cache in every constructor and receives the
 * four SurfaceTexture callbacks. Only the available and size-changed callbacks log; the others do
 * nothing.
 */
package com.yixia.videoeditor.ui.home.videolist;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import com.yixia.videoeditor.commom.log.Logger;

public class FullscreenTextureView extends TextureView implements TextureView.SurfaceTextureListener{

	public FullscreenTextureView(Context context) {
		super(context);
	    setDrawingCacheEnabled(false);
	}
	
	public FullscreenTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	    setDrawingCacheEnabled(false);
}
	
	/**
	 * Only this three-argument constructor also forces a software layer, so views built through
	 * the one- or two-argument constructors keep the default layer type.
	 */
	public FullscreenTextureView(Context context, AttributeSet attrs, int defStyle){
	    super(context, attrs, defStyle);
	    setDrawingCacheEnabled(false);
	    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		Logger.log("FullscreenTextureview onSurfaceTextureAvailable");
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		Logger.log("FullscreenTextureview onSurfaceTextureSizeChanged");
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning false tells TextureView not to release the SurfaceTexture itself, which leaves
		// releasing it to the caller.
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
	

}

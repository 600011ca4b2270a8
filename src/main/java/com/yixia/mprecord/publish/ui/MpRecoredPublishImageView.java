/*
 * Shows a picture decoded from a file path and owns that bitmap: it is recycled whenever a new
 * path is set or the view leaves the window, and decoded again from the remembered path on the
 * next attach.
 */
package com.yixia.mprecord.publish.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;

public class MpRecoredPublishImageView extends ImageView {

	private String imagePath;

	private Bitmap bitmap;

	public MpRecoredPublishImageView(Context context) {
		super(context);
	}

	public MpRecoredPublishImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImagePath(String imagePath) {
		recycleBitmap();
		if(StringUtils.isNotEmpty(imagePath)) {
			try {
				if(getWidth() > 0 && getHeight() > 0) {
					// Before layout the width and height are 0, so the full-size file is decoded
					// instead of a sized one.
					bitmap = ImageLoader.decodeBitmap(imagePath, getWidth(), getHeight());
				} else {
					bitmap = BitmapFactory.decodeFile(imagePath);
				}
				
				if(bitmap != null && !bitmap.isRecycled()) {
					// The path is kept only after a successful decode, so a path that failed is
					// not retried on attach.
					this.imagePath = imagePath;
					setImageBitmap(bitmap);
				}
			}catch(OutOfMemoryError e) {
				Logger2.error(e);
			} catch(Exception e) {
				Logger2.error(e);
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(StringUtils.isNotEmpty(imagePath)) {
			setImagePath(imagePath);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		recycleBitmap();
	}
	
	public void recycleBitmap() {
		if(bitmap != null) {
			// The view must not keep drawing a bitmap that is recycled here.
			setImageDrawable(null);
			if(!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
		}
	}
}

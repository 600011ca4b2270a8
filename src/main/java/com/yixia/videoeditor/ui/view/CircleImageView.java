/*
 * Supplies MaskedImage with a mask shaped as a black anti-aliased rounded rectangle over the whole
 * view, so the image shows with rounded corners.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.yixia.videoeditor.commom.utils.DensityUtils;

/**
 * @说明：圆角裁剪图片
 * 
 */
public class CircleImageView extends MaskedImage {

	/**
	 * Corner radius in dp, default 20; it passes through DensityUtils.dp2px before drawing.
	 */
	private int corenerRadius = 20;// 默认圆角

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCornerRadius(int radius) {
		corenerRadius = radius;
	}

	@Override
	public Bitmap getMask() {
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		Bitmap mask = null;
		try {
			mask = Bitmap.createBitmap(getWidth(), getHeight(), config);

			Canvas canvas = new Canvas(mask);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLACK);

			int radius = DensityUtils.dp2px(getContext(), corenerRadius);
			canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()),
					radius, radius, paint);
		} catch (OutOfMemoryError e) {
			mask = null;
		}
		return mask;
	}
}

package com.yixia.vine.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按遮罩裁剪显示的图片：只保留遮罩不透明处的像素。遮罩由子类按当前尺寸生成，尺寸变化时重建。
 */
public abstract class MaskedImage extends ImageView {

	private final Paint mPaint = new Paint();
	private Bitmap mMask;

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract Bitmap createMask();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mMask = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		if (mMask == null) {
			mMask = createMask();
		}
		int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		drawable.setBounds(0, 0, getWidth(), getHeight());
		drawable.draw(canvas);
		if (mMask != null) {
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawBitmap(mMask, 0, 0, mPaint);
			mPaint.setXfermode(null);
		}
		canvas.restoreToCount(count);
	}
}

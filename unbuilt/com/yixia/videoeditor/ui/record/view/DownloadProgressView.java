/*
 * Shows download progress as a filled bar over the camera background colour, with the fill inset
 * by 1 dp on every side.
 */
package com.yixia.videoeditor.ui.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.utils.DensityUtils;

public class DownloadProgressView extends View {
	private Paint progressPaint;
	private int padding;
	private int progress = 0;

	public DownloadProgressView(Context context) {
		super(context);
		initPaint();
	}

	public DownloadProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public DownloadProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public void setProgress(int p) {
		// Values are clamped to 0 to 100, and each call schedules a redraw.
		if (p < 0)
			p = 0;
		else if (p > 100)
			p = 100;
		progress = p;
		invalidate();
	}

	private void initPaint() {
		padding = DensityUtils.dip2px(getContext(), 1.0F);
		progressPaint = new Paint();
		setBackgroundColor(getResources().getColor(R.color.camera_bg));
		progressPaint.setColor(getResources().getColor(R.color.download_press));
		progressPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progress > 0) {
			int measuredWidth = getMeasuredWidth();
			int measuredHeight = getMeasuredHeight();
			// Example: a view 200 px wide at progress 50 gives w = 100, so the fill spans from
			// padding to 100 minus padding; progress 0 draws nothing.
			float w = measuredWidth / 100f * progress;
			canvas.drawRect((padding), (padding), (w - padding), (measuredHeight - padding), progressPaint);
		}
	}
}

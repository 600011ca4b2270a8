/*
 * Shows a playback speed, held as a whole number of tenths from 5 to 20, both as a text label and
 * as a filled bar whose length is proportional to that speed. reduce and increase step by one
 * through setSpeed, which clamps the value, updates the label and notifies the listener.
 */
package com.yixia.vine.ui.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yixia.videoeditor.R;

public class VideoSpeedView extends TextView {

	public static final int SPEED_MIN = 5;
	public static final int SPEED_MAX = 20;
	
	private Paint mPaint = new Paint();
	private Paint mPaintBg = new Paint();
	/**
	 * Speed in tenths, so 10 means X1.0. The constructors do not call setSpeed, so no label text
	 * is set until setSpeed first runs.
	 */
	private int mSpeed = 10;
	private OnSpeedChangedListener mOnSpeedChangedListener;

	public static interface OnSpeedChangedListener {
		void onSpeedChanged(int speed);
	}
	
	public VideoSpeedView(Context context) {
		super(context);
		init();
	}
	
	public VideoSpeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VideoSpeedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
		
	public void setOnSpeedChangedListener( OnSpeedChangedListener listener ) {
		this.mOnSpeedChangedListener = listener;
	}
	
	/**
	 * 慢
	 */
	public void reduce() {
		setSpeed( mSpeed - 1 );
	}

	/**
	 * 快
	 */
	public void increase() {
		setSpeed( mSpeed + 1 );
	}
	
	/**
	 * 速度，未必满格
	 * @param speed
	 */
	public void setSpeed(int speed) {
		// Out-of-range values are clamped, not rejected, so reduce at 5 stays at 5 and still
		// notifies the listener with 5.
		if( speed < SPEED_MIN )
			speed = SPEED_MIN;
		else if( speed > SPEED_MAX )
			speed = SPEED_MAX;
		mSpeed = speed;
		// Example: speed 15 gives 15 / 10f = 1.5, shown as X1.5.
		setText(String.format("X%.1f", mSpeed/10f));
		if( mOnSpeedChangedListener != null )
			mOnSpeedChangedListener.onSpeedChanged(mSpeed);
	}

	/**
	 * 当前速度，未必满格
	 * @return
	 */
	public int getSpeed() {
		return mSpeed;
	}
	
	/**
	 * 初始化
	 */
	private void init() {		
		mPaint.setAntiAlias(true);
		mPaint.setColor(getContext().getResources().getColor(R.color.speed_view_bg));
		mPaint.setStyle(Paint.Style.FILL);
		mPaintBg.setColor(getContext().getResources().getColor(R.color.video_speed_bg_color));
		mPaintBg.setStyle(Paint.Style.FILL);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		
		// Hairlines along the top edge and the bottom edge, drawn with the background paint.
		canvas.drawLine(0, 0, width, 0, mPaintBg);
		canvas.drawLine(0, height-1, width, height-1, mPaintBg);

		// Width of one step, scaled against SPEED_MAX, so the bar fills the view only at 20. At
		// width 200 each step is 10 px, and speed 15 fills 150 px.
		float oneSpeedWidth = width/(float)SPEED_MAX;
		
        canvas.drawRect(0, 0, oneSpeedWidth * mSpeed, height, mPaint);
	}
}

/*
 * Moves a SurfaceView up and down with the finger while dragEnabled is set, keeping its Y between
 * minY and maxY. Each constructor makes the view its own touch listener. onTouch records where a
 * press starts and ends, and on each move shifts the view by the raw-Y change since the previous
 * event. Callers set minY, maxY and dragEnabled, and read dragging and targetY.
 */
package com.yixia.mprecord.editvideo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

public class MpRecordDragSurfaceView extends SurfaceView implements View.OnTouchListener {
	private Context context;
	private int lastTouchX;
	private int lastTouchY;
	private int downX, downY, upX, upY;
	private int deltaX, deltaY;
	/**
	 * Set by the first move handled while drag is enabled; nothing in this class clears it.
	 */
	public boolean dragging = false;// tag: whether the View is dragging or not
									// .

	public float targetY;
	public float minY;
	public float maxY;

	private int touchSlop = 10;
	public boolean dragEnabled = false;// determines whether drag is enabled or
										// not .

	private int screenWidth;
	private int pixelWidth;

	public MpRecordDragSurfaceView(Context context) {
		super(context);
		this.context = context;
		getDisplayMetrics();
		this.setOnTouchListener(this);
	}

	public MpRecordDragSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getDisplayMetrics();
		this.setOnTouchListener(this);
	}

	public MpRecordDragSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		getDisplayMetrics();
		this.setOnTouchListener(this);
	}

	private void getDisplayMetrics() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		pixelWidth = metrics.widthPixels;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getRawX();
			downY = (int) event.getRawY();

			lastTouchX = (int) event.getRawX();
			lastTouchY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			upX = (int) event.getRawX();
			upY = (int) event.getRawY();

			deltaX = upX - downX;
			deltaY = upY - downY;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragEnabled) {
				// Raw screen coordinates keep the delta from being skewed by the view moving under
				// the finger; e.g. lastTouchY 500, raw Y 520 and current Y 100 give targetY 120
				// before clamping.
				targetY = ((int) event.getRawY() - lastTouchY + v.getY());

				if (targetY < minY)
					targetY = minY;
				else if (targetY > maxY)
					targetY = maxY;
				Log.i("zhangsan", "targetY------>" + targetY);
				v.setY(targetY);
				lastTouchX = (int) event.getRawX();
				lastTouchY = (int) event.getRawY();

				dragging = true;
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own handling and its parents
		// still receive it.
		return false;
	}
}

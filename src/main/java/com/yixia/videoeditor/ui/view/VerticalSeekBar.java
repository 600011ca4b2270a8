/*
 * Turns the platform SeekBar on its side. Measuring and size changes hand the superclass swapped
 * width and height, and drawing rotates the canvas, so the horizontal bar appears vertical with
 * its minimum at the bottom. Touches are handled here instead of by the superclass: the vertical
 * touch position becomes progress, and start, change and stop are reported to a listener set
 * through setMySeekBarChangeListener. When the bar is marked as inside a scrolling container, a
 * press starts tracking only after the finger has moved past the touch slop, which lets the parent
 * scroll first.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.SeekBar;

/**
 * 自定义竖向SeekBar
 */
public class VerticalSeekBar extends SeekBar {

	private Drawable thumb;
	float progressOffset;
	private int touchSlop;
	private float downY;
	private boolean tracking;
	private boolean inScrollingContainer = false;
	/**
	 * Build.VERSION.SDK is the API level as a string. Only from level 21 does setProgress forward
	 * changes to the custom listener.
	 */
	private boolean notifyOnProgress = Integer.valueOf(Build.VERSION.SDK) >= 21;
	private OnSeekBarChangeListener changeListener;

	public boolean getInScrollingContainer() {
		return inScrollingContainer;
	}

	public void setInScrollingContainer(boolean inScrollingContainer) {
		this.inScrollingContainer = inScrollingContainer;
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The superclass sees the size with width and height exchanged, matching the rotated
		// drawing.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// The superclass measured with exchanged specs, so its result is flipped back and the view
		// takes a tall slot.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		c.rotate(-90);
		// Rotating by -90 degrees moves the content above the view, and shifting by the height
		// brings it back. A bar point at x then lands at screen y = height - x, so the bar's start
		// sits at the bottom edge.
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Inside a scroller only the start point is noted here. Tracking waits until
			// ACTION_MOVE exceeds the slop.
			if (getInScrollingContainer()) {
				downY = event.getY();
			} else {
				setPressed(true);
				invalidate();
				startTrackingTouch();
				updateProgressFromTouch(event);
				disallowParentIntercept();
				onSizeChanged(getWidth(), getHeight(), 0, 0);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (tracking) {
				updateProgressFromTouch(event);
			} else if (Math.abs(event.getY() - downY) > touchSlop) {
				setPressed(true);
				invalidate();
				startTrackingTouch();
				updateProgressFromTouch(event);
				disallowParentIntercept();
			}
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;
		case MotionEvent.ACTION_UP:
			if (tracking) {
				updateProgressFromTouch(event);
				stopTrackingTouch();
				setPressed(false);
			} else {
				startTrackingTouch();
				updateProgressFromTouch(event);
				stopTrackingTouch();
			}
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			invalidate();
			break;
		}
		return true;
	}

	private void updateProgressFromTouch(MotionEvent event) {
		final int height = getHeight();
		final int top = getPaddingTop();
		final int bottom = getPaddingBottom();
		final int available = height - top - bottom;

		float scale;
		float progress = 0;

		int y = (int) event.getY();

		if (y > height - bottom) {
			scale = 0.0f;
		} else if (y < top) {
			scale = 1.0f;
		} else {
			// Distance is measured upward from the bottom padding. Example: height 200 with 10 px
			// top and bottom padding gives available 180. A touch at y=100 gives (180-100+10)/180
			// = 0.5, which is 50 with max 100.
			scale = (float) (available - y + top) / (float) available;
			// progressOffset is added only inside the padded range. Touches beyond either end give
			// exactly 0 or getMax().
			progress = progressOffset;
		}
		progress += scale * getMax();
		setProgress((int) progress);
	}

	private void disallowParentIntercept() {

		final ViewParent parent = getParent();

		if (parent != null) {
			// Keeps a scrolling parent from taking the gesture once tracking has begun.
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Repeats the swapped size pass with the current size after every progress change,
		// programmatic ones included, as the touch handler also does.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
		// isPressed() is passed as the fromUser flag, so only changes made during a press count as
		// user changes.
		if (notifyOnProgress && changeListener != null)
			changeListener.onProgressChanged(this, getProgress(), isPressed());
	}

	public void setMySeekBarChangeListener(OnSeekBarChangeListener l) {
		// Kept apart from the superclass listener, and only this one receives the events raised in
		// this class.
		changeListener = l;
	}

	void startTrackingTouch() {
		tracking = true;
		if (changeListener != null)
			changeListener.onStartTrackingTouch(this);
	}

	void stopTrackingTouch() {
		tracking = false;
		if (changeListener != null)
			changeListener.onStopTrackingTouch(this);
	}

	@Override
	public void setThumb(Drawable drawable) {
		thumb = drawable;
		super.setThumb(drawable);
	}
}

package com.yixia.vine.ui.record;

import com.yixia.vine.ui.record.view.LocalVideoView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The local video in a square preview: resize makes its shorter side fill the square, a drag
 * moves the rest inside it, and getCropX/getCropY give the chosen square's corner in video
 * pixels. A tap goes to OnTouchEventListener.onClick.
 */
public class VideoViewTouch extends LocalVideoView {

	public interface OnTouchEventListener {
		boolean onClick();
		void onVideoViewDown();
		void onVideoViewUp();
	}

	private final GestureDetector mGestureDetector;
	private OnTouchEventListener mOnTouchEventListener;

	public VideoViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				if (mOnTouchEventListener != null)
					mOnTouchEventListener.onVideoViewDown();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return mOnTouchEventListener != null && mOnTouchEventListener.onClick();
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				int side = getSquareSide();
				setTranslationX(Math.max(side - getWidth(), Math.min(0, getTranslationX() - distanceX)));
				setTranslationY(Math.max(side - getHeight(), Math.min(0, getTranslationY() - distanceY)));
				return true;
			}
		});
	}

	public void setOnTouchEventListener(OnTouchEventListener l) {
		mOnTouchEventListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && mOnTouchEventListener != null)
			mOnTouchEventListener.onVideoViewUp();
		return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	private int getSquareSide() {
		View parent = (View) getParent();
		return parent != null && parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
	}

	/** Scales the view so that the video's shorter side fills the square, and goes back to its corner. */
	public void resize() {
		int w = getVideoWidth(), h = getVideoHeight(), side = getSquareSide();
		if (w <= 0 || h <= 0)
			return;
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = w > h ? side * w / h : side;
		lp.height = w > h ? side : side * h / w;
		setLayoutParams(lp);
		setTranslationX(0);
		setTranslationY(0);
	}

	public int getCropX() {
		return getWidth() > 0 ? (int) (-getTranslationX() * getVideoWidth() / getWidth()) : 0;
	}

	public int getCropY() {
		return getHeight() > 0 ? (int) (-getTranslationY() * getVideoHeight() / getHeight()) : 0;
	}
}

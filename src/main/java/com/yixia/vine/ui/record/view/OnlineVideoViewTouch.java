package com.yixia.vine.ui.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;

/**
 * The online video in a square preview (SquareCrop), its drag through mGestureDetector.
 */
public class OnlineVideoViewTouch extends OnlineVideoView {

	public interface OnTouchEventListener {
		boolean onClick();
		void onVideoViewDown();
		void onVideoViewUp();
	}

	public GestureDetector mGestureDetector;
	private OnTouchEventListener mOnTouchEventListener;

	public OnlineVideoViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = SquareCrop.detector(this, () -> mOnTouchEventListener);
	}

	public void setOnTouchEventListener(OnTouchEventListener l) {
		mOnTouchEventListener = l;
	}

	public void resize() {
		SquareCrop.resize(this, getVideoWidth(), getVideoHeight());
	}

	public int getCropX() {
		return SquareCrop.crop(getTranslationX(), getVideoWidth(), getWidth());
	}

	public int getCropY() {
		return SquareCrop.crop(getTranslationY(), getVideoHeight(), getHeight());
	}
}

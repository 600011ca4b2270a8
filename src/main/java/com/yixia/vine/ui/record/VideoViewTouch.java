package com.yixia.vine.ui.record;

import com.yixia.vine.ui.record.view.LocalVideoView;
import com.yixia.vine.ui.record.view.OnlineVideoViewTouch;
import com.yixia.vine.ui.record.view.SquareCrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The local video in a square preview (SquareCrop); a tap goes to OnTouchEventListener.onClick.
 */
public class VideoViewTouch extends LocalVideoView {

	public interface OnTouchEventListener extends OnlineVideoViewTouch.OnTouchEventListener {
	}

	private final GestureDetector mGestureDetector;
	private OnTouchEventListener mOnTouchEventListener;

	public VideoViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = SquareCrop.detector(this, () -> mOnTouchEventListener);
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

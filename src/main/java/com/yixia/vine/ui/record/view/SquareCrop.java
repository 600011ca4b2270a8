package com.yixia.vine.ui.record.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A video view in a square preview (OnlineVideoViewTouch, ui.record.VideoViewTouch): resize makes
 * the video's shorter side fill the square, a drag moves the rest inside it, and crop gives the
 * chosen square's corner in video pixels. A tap goes to OnTouchEventListener.onClick.
 */
public final class SquareCrop {

	/** What the touch views report, read when the event comes. */
	public interface Listener {
		OnlineVideoViewTouch.OnTouchEventListener get();
	}

	private SquareCrop() {
	}

	public static GestureDetector detector(final View view, final Listener listener) {
		return new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				if (listener.get() != null)
					listener.get().onVideoViewDown();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return listener.get() != null && listener.get().onClick();
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				int side = side(view);
				view.setTranslationX(Math.max(side - view.getWidth(), Math.min(0, view.getTranslationX() - distanceX)));
				view.setTranslationY(Math.max(side - view.getHeight(), Math.min(0, view.getTranslationY() - distanceY)));
				return true;
			}
		});
	}

	private static int side(View view) {
		View parent = (View) view.getParent();
		return parent != null && parent.getWidth() > 0 ? parent.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
	}

	/** Scales the view so that the video's shorter side fills the square, and goes back to its corner. */
	public static void resize(View view, int w, int h) {
		int side = side(view);
		if (w <= 0 || h <= 0)
			return;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = w > h ? side * w / h : side;
		lp.height = w > h ? side : side * h / w;
		view.setLayoutParams(lp);
		view.setTranslationX(0);
		view.setTranslationY(0);
	}

	/** The square's corner along one side, in video pixels. */
	public static int crop(float translation, int videoSize, int viewSize) {
		return viewSize > 0 ? (int) (-translation * videoSize / viewSize) : 0;
	}
}

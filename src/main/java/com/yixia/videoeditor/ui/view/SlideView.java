package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.yixia.videoeditor.R;

public class SlideView extends LinearLayout {
	private Context context;
	private boolean opened = false;
	private int threshold = 70;
	private LinearLayout contentContainer;
	private int offset = 0;
	private int lastX = 0;
	private Scroller scroller;
	private OnSlideListener slideListener;

	public interface OnSlideListener {
	}

	public SlideView(Context context) {
		super(context);
		init();
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		this.context = getContext();
		scroller = new Scroller(context);
		setOrientation(LinearLayout.HORIZONTAL);
		// The merge layout is inflated straight into this view, and it must contain view_content
		// or setContentView will fail.
		View.inflate(context,R.layout.slide_view_merge, this);
		contentContainer = (LinearLayout) findViewById(R.id.view_content);
		// The 70 dp default is turned into pixels once here, so threshold is in px after init.
		threshold = Math
				.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						threshold, getResources().getDisplayMetrics()));// dp
																		// ->px;
	}

	public void setContentView(View v) {
		contentContainer.addView(v);
	}

	public void setOnSlideListener(OnSlideListener listener) {
		this.slideListener = listener;
	}

	/** Closes the row: it slides back to the start. */
	public void reset() {
		opened = false;
		smoothScrollTo(0);
	}

	/**
	 * Follows a horizontal drag over the row (the list hands its touches here): the row slides left
	 * by the drag, up to threshold; let go past half of it, it opens to threshold, else it closes.
	 */
	public void handleTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				offset = Math.max(0, Math.min(threshold, getScrollX() - (x - lastX)));
				scrollTo(offset, 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				opened = getScrollX() > threshold / 2;
				smoothScrollTo(opened ? threshold : 0);
				break;
		}
		lastX = x;
	}

	private void smoothScrollTo(int destX) {
		int dx = destX - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 3);
		invalidate();
	}

	/**
	 * Keeps moving the scroll position while the scroller runs, and asks for another frame each
	 * step until it finishes.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}

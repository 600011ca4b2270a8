package com.yixia.vine.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动视图，滚动位置变化（拖动或惯性滑动）时回调 OnFlingListener。
 */
public class HorizontalScrollViewEx extends HorizontalScrollView {

	public interface OnFlingListener {
		void onFlingScrollChange();
	}

	private OnFlingListener mOnFlingListener;

	public HorizontalScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFlingListener(OnFlingListener l) {
		mOnFlingListener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnFlingListener != null) {
			mOnFlingListener.onFlingScrollChange();
		}
	}
}

package com.yixia.vine.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * “我”页的下拉刷新容器：内容在顶部时下拉交给 OnHeaderRefreshListener，在底部时上拉交给
 * OnFooterRefreshListener；onHeaderRefreshComplete(text) 把上次更新时间写进第一个子视图（TextView 时）。
 */
public class PullToRefreshViewMine extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshViewMine view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshViewMine view);
	}

	private OnHeaderRefreshListener mHeaderListener;
	private OnFooterRefreshListener mFooterListener;
	private boolean mRefreshing;
	private float mDownY;
	private final int mTouchSlop;

	public PullToRefreshViewMine(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		mHeaderListener = l;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		mFooterListener = l;
	}

	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		mRefreshing = false;
		if (getChildCount() > 0 && getChildAt(0) instanceof TextView) {
			((TextView) getChildAt(0)).setText(lastUpdated);
		}
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing && getChildCount() > 0) {
			float dy = ev.getY() - mDownY;
			if (dy > mTouchSlop && !getChildAt(0).canScrollVertically(-1) && mHeaderListener != null) {
				mRefreshing = true;
				mHeaderListener.onHeaderRefresh(this);
			} else if (dy < -mTouchSlop && !getChildAt(getChildCount() - 1).canScrollVertically(1) && mFooterListener != null) {
				mRefreshing = true;
				mFooterListener.onFooterRefresh(this);
			}
		}
		return false;
	}
}

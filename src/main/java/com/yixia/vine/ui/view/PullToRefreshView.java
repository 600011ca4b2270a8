package com.yixia.vine.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 上下拉翻页的容器：内容在顶部时下拉交给 OnHeaderRefreshListener（没有上一项时不拉），
 * 在底部时上拉交给 OnFooterRefreshListener；完成后调用 on*RefreshComplete() 才能再拉。
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener mHeaderListener;
	private OnFooterRefreshListener mFooterListener;
	private boolean mNoPreviousData;
	private boolean mRefreshing;
	private float mDownY;
	private final int mTouchSlop;

	public PullToRefreshView(Context context, AttributeSet attrs) {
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

	public void setNoPreviousData(boolean noPreviousData) {
		mNoPreviousData = noPreviousData;
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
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
			if (dy > mTouchSlop && !getChildAt(0).canScrollVertically(-1) && !mNoPreviousData && mHeaderListener != null) {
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

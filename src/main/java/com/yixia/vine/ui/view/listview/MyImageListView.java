package com.yixia.vine.ui.view.listview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 带头图的列表：initHeadView 加上表头；在顶部向下拉过 pullHeight dp 再松手时，
 * 调用 setOnFreshDataListener 的 freshData() 刷新。
 */
public class MyImageListView extends ListView {

	public interface MyImageListViewFreshListener {
		void freshData();
	}

	private MyImageListViewFreshListener mListener;
	private float mDownY = -1;
	private int mPullHeight;

	public MyImageListView(Context context) {
		super(context);
	}

	public MyImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initHeadView(Activity activity, View head, int pullHeight, int iconSize) {
		mPullHeight = (int) (pullHeight * activity.getResources().getDisplayMetrics().density);
		addHeaderView(head);
	}

	public void setOnFreshDataListener(MyImageListViewFreshListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (mDownY >= 0 && ev.getY() - mDownY > mPullHeight && getFirstVisiblePosition() == 0 && mListener != null) {
				mListener.freshData();
			}
			mDownY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}

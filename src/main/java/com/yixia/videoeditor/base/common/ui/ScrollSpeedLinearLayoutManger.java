/*
 * Changes RecyclerView smooth-scroll speed. smoothScrollToPosition builds a LinearSmoothScroller
 * that takes its direction from this manager and its time per pixel from scrollSpeedFactor divided
 * by screen density, then starts it toward the requested position.
 */
package com.yixia.videoeditor.base.common.ui;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 控制RecyclerView滚动的速度
 */
public class ScrollSpeedLinearLayoutManger extends WrapContentLinearLayoutManager {
	private Context context;

	/**
	 * Milliseconds per pixel before density scaling. For example, at density 3 this gives 0.03 / 3
	 * = 0.01 ms per pixel, so 1000 px take about 10 ms.
	 */
	private float scrollSpeedFactor = .03f; //每像素滚动耗时系数，值越大，滚动越慢

	public ScrollSpeedLinearLayoutManger(Context context) {
		super(context);
		this.context = this.context;
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		LinearSmoothScroller linearSmoothScroller =
				new LinearSmoothScroller(recyclerView.getContext()) {
					@Override
					public PointF computeScrollVectorForPosition(int targetPosition){
						// Delegating lets the scroller work out which way the target lies from
						// this layout manager's orientation and current layout.
						return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
					}

					@Override
					protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
						return (scrollSpeedFactor / displayMetrics.density);//没有这个方法滚动速度是取默认值，所以要改变直接改这里就好
					}
				};
		linearSmoothScroller.setTargetPosition(position);
		startSmoothScroll(linearSmoothScroller);
	}
}

/*
 * A ViewPager that does not take the page swipe when the drag starts on the view with id
 * video_seek_bar, so scrubbing that seek bar does not flip pages.
 */
package com.yixia.videoeditor.ui.my;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;

public class CategoryViewPager extends ViewPager {

	public CategoryViewPager(Context context) {
		super(context);
	}

	public CategoryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 拖动进度条时不让 ViewPager 处理滑动
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		boolean can;
		// Returning true tells ViewPager the child can scroll, so it leaves the touch to the seek
		// bar. Every other view gets the default ViewPager check.
		if (v.getId() == R.id.video_seek_bar && checkV) {
			Logger.debug("CategoryViewPage canscroll is viewpager");
			can = true;
		} else {
			can = super.canScroll(v, checkV, dx, x, y);
		}

		return can;
	}

}

/*
 * Lets a video seek bar inside a page keep horizontal drags instead of the pager turning pages.
 */
package com.yixia.videoeditor.my.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger2;

public class CategoryViewPager extends ViewPager {
	public CategoryViewPager(Context context) {
		super(context);
	}
	public CategoryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		//解决进度条拖拽事件和跟pagerviewer的冲突问题
		boolean returnValue = false;
		if (v.getId() == R.id.video_seek_bar && checkV) {
			Logger2.info("CategoryViewPage canscroll is viewpager");
			return true;
		} else {
			returnValue = super.canScroll(v, checkV, dx, x, y);
		}
		return returnValue;
	}
}

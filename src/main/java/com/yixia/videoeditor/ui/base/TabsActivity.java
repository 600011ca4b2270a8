/*
 * Maps taps on four radio buttons to ViewPager pages 0 to 3, using the viewPager that
 * ViewPagerActivity builds when the layout is set.
 */
package com.yixia.videoeditor.ui.base;

import android.view.View;

import com.yixia.videoeditor.R;

public abstract class TabsActivity extends ViewPagerActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// Clicks from any other view id are ignored.
		switch (v.getId()) {
		case R.id.radio_button0:
			viewPager.setCurrentItem(0);
			break;
		case R.id.radio_button1:
			viewPager.setCurrentItem(1);
			break;
		case R.id.radio_button2:
			viewPager.setCurrentItem(2);
			break;
		case R.id.radio_button3:
			viewPager.setCurrentItem(3);
			break;
		}
	}

}

/*
 * Opens one red envelope tab fragment whose "type" argument is copied from the launching intent's
 * "type" extra. As a page listener, the activity allows the slide gesture only while the first
 * page is selected.
 */
package com.yixia.videoeditor.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.my.view.FragmentRedEnvelopeTab;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;

public class RedEnvelopeActivity extends SingleFragmentActivity implements ViewPager.OnPageChangeListener {

	@Override
	protected Fragment createFragment() {
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		Intent intent = getIntent();
		if (intent != null) {
			// getIntExtra returns 0 when the "type" extra is absent, the same value used when
			// there is no intent.
			return newTab(intent.getIntExtra("type", 0));
		}
		return newTab(0);
	}

	public static FragmentRedEnvelopeTab newTab(int index) {
		FragmentRedEnvelopeTab tab = new
				FragmentRedEnvelopeTab();
		Bundle args = new Bundle();
		args.putInt("type", index);
		tab.setArguments(args);
		return tab;
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Only position 0 allows sliding; selecting any other page turns it off.
		setSlideable(position == 0);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}

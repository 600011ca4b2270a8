/*
 * Builds a ViewPager from R.id.viewpager whenever a layout is set. It backs the pager with a
 * FragmentStatePagerAdapter whose page count, page fragments and selection callback come from the
 * three abstract methods.
 */
package com.yixia.videoeditor.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.yixia.videoeditor.R;

public abstract class ViewPagerActivity extends BaseActivity {

	protected ViewPager viewPager;
	private volatile boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		destroyed = false;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		// Any layout set through here needs an R.id.viewpager, because initViewPager calls a
		// method on the view it finds.
		initViewPager();
		initAdapter();
	}

	protected void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Keeps up to four pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(4);
	}

	protected void initAdapter() {
		if (viewPager != null) {
			viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

				@Override
				public Fragment getItem(int position) {
					return createPageFragment(position);
				}

				@Override
				public int getCount() {
					return getPageCount();
				}

			});
			viewPager.setOnPageChangeListener(pageChangeListener);
		}
	}

	/**
	 * Assigned when the instance is constructed, before onCreate, so it is ready when
	 * setContentView triggers initAdapter.
	 */
	protected ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			notifyPageSelected(position);
		}
	};

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	protected abstract int getPageCount();

	protected abstract Fragment createPageFragment(int position);

	protected abstract void notifyPageSelected(int position);
}

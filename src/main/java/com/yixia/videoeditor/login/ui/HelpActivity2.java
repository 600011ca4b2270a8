/*
 * Shows a three-page guide in a ViewPager with a circle indicator, after first recording in
 * preferences that the help page has been shown. The inner adapter builds one fragment per image
 * id in pageImageIds, and the activity itself receives page events, hiding the indicator while the
 * page at index 2 leads and showing it otherwise. Scroll offset, selected page and a settled flag
 * are kept in fields that these callbacks write.
 */
package com.yixia.videoeditor.login.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.ui.view.CirclePageIndicator;
import com.yixia.videoeditor.ui.view.GuideFragmentFactory;

public class HelpActivity2 extends FragmentActivity implements OnPageChangeListener {
	 CirclePageIndicator pageIndicator;
	/**
	 * Page order and count both come from this array; the visibility checks below compare against
	 * index 2, which is the last page only while the array holds three entries.
	 */
	private final int[] pageImageIds = { R.drawable.guide_img_first, R.drawable.guide_img_second, R.drawable.guide_img_three };
      HelpPagerAdapter pagerAdapter;
	 ViewPager viewPager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		// Written before the pager exists, so the flag is set as soon as the screen is created,
		// whether or not the user pages through the guide.
		PreferenceUtils.putBoolean(this, "help",
				"help_page", true);
		pagerAdapter = new HelpPagerAdapter(getSupportFragmentManager());
		 viewPager = (ViewPager) findViewById(R.id.pager);
	        viewPager.setAdapter(pagerAdapter);
	        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
	        pageIndicator.setViewPager(viewPager);
	        pageIndicator.setOnPageChangeListener(this);
	}
	
	public class HelpPagerAdapter extends FragmentPagerAdapter{
		private int pageCount;

		public HelpPagerAdapter(FragmentManager fm) {
			super(fm);
			// Fixed at construction from the array length, so getItem is only asked for positions
			// 0 to length minus 1.
			pageCount = pageImageIds.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Each page's fragment is built from the image at the same position in pageImageIds.
			Fragment fragment = GuideFragmentFactory.newInstance(pageImageIds[position],HelpActivity2.this);
			return fragment;
		}

		@Override
		public int getCount() {
			return pageCount;
		}
	
	}
	private int pageOffsetPixels ;

    private int currentPage=0;
    private boolean settled;

	@Override
	public void onPageScrollStateChanged(int arg0) {
		Logger.debug("onPageScrollStateChanged arg0="+arg0);
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		Logger.debug("onPageScrolled arg0="+arg0+",arg1="+arg1+",arg2="+arg2);
		 // arg2 is the pixel offset of the page at arg0, the leftmost visible page during a drag.
		 this.pageOffsetPixels = arg2;

	        // Because arg0 is the leftmost visible page, dragging from page 1 towards page 2 keeps
	        // the indicator visible until page 2 leads, and dragging back from page 2 shows it
	        // again at once.
	        if (arg0 == 2) {
	        	pageIndicator.setVisibility(View.GONE);
	        } else {
	        	pageIndicator.setVisibility(View.VISIBLE);

	        }
	}
	@Override
	public void onPageSelected(int arg0) {
		Logger.debug("onPageSelected arg0="+arg0);
		// Each new selection records the page and clears settled.
		currentPage = arg0;
    	settled = false;
        if (arg0 == 2) {
        	pageIndicator.setVisibility(View.GONE);
        } else {
        	pageIndicator.setVisibility(View.VISIBLE);

        }
	}
}

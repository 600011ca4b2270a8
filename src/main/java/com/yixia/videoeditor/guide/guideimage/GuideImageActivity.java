/*
 * Shows a swipeable intro of three full-screen images with a row of dot indicators for the current
 * page. onCreate binds the dots and attaches a fragment adapter that builds one page per image.
 * This activity is the pager's page-change listener and redraws the dots on each change. The dot
 * and image arrays are matched by index, so both must keep the same length.
 */
package com.yixia.videoeditor.guide.guideimage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.guide.GuideActivity;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.view.GuideFragmentFactory;

/**
 * 引导页 图片
 */
public class GuideImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

	private ViewPager viewPager;
	private GuideImagePagerAdapter pagerAdapter;
	private final int[] imageIds = new int[] { R.drawable.guide_img_first, R.drawable.guide_img_second, R.drawable.guide_img_three};
	private Integer[] dotIds = { R.id.page_index, R.id.page_index2,
			R.id.page_index3};
	/**
	 * Filled in onCreate from dotIds in the same order, so entry i marks page i.
	 */
	private ImageView[] dotViews = new ImageView[dotIds.length];
	private LinearLayout indexLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help3);
		indexLayout=(LinearLayout)findViewById(R.id.linearLayout_index);
		for(int i = 0 ; i < dotViews.length ; i++){
			dotViews[i] = (ImageView)findViewById(dotIds[i]);
		}
		pagerAdapter = new GuideImagePagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager)findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	public class GuideImagePagerAdapter extends FragmentPagerAdapter{

		/**
		 * Read once when the adapter is built, so the page count is fixed at the image list's
		 * length, three.
		 */
		private int imageCount = imageIds.length;
		public GuideImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Position indexes imageIds directly, so positions 0 to 2 map to the three images; the
			// activity itself goes to the factory along with the drawable.
			return GuideFragmentFactory
					.newInstance(imageIds[position],GuideImageActivity.this);
		}

		@Override
		public int getCount() {
			return imageCount;
		}
		
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onPageScrollStateChanged(int state) {	
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The index row is made visible on every selection; for position 1, dot 1 gets the big
		// image and dots 0 and 2 the small one.
		indexLayout.setVisibility(View.VISIBLE);
		for(int i = 0 ; i < dotViews.length ; i++){
			if(i==position){
				dotViews[i].setImageResource(R.drawable.help_big_dot);
			}else{
				dotViews[i].setImageResource(R.drawable.help_small_dot);
			}
		}
	}
	
	public void openGuideActivity(){
		Intent intent = new Intent(this,GuideActivity.class);
		startActivity(intent);
		// Finishing right after starting the next screen keeps back navigation from returning to
		// the images.
		finish();
	}
}

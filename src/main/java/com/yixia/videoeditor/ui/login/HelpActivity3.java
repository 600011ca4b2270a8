/*
 * Shows three guide pictures in a swipeable pager, with a row of dot indicators that marks the
 * selected page. onCreate binds the dots and attaches the adapter and the page listener. The
 * adapter builds one ImageFragment2 per picture. onPageSelected redraws the dots whenever the
 * pager settles on a page, and enterGuide moves on to GuideActivity.
 */
package com.yixia.videoeditor.ui.login;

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
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.guide.GuideActivity;
import com.yixia.videoeditor.ui.view.ImageFragment2;

public class HelpActivity3 extends BaseActivity implements ViewPager.OnPageChangeListener {
	
    private LinearLayout indexContainer;
    private ViewPager viewPager;
    private HelpPageAdapter pagerAdapter;
    /**
     * The three arrays are index-aligned: picture i in imageResIds belongs with dot view i in
     * indexViewIds and indexViews.
     */
    private final int[] imageResIds = { R.drawable.guide_img_first, R.drawable.guide_img_second, R.drawable.guide_img_three };
    private Integer[] indexViewIds = { R.id.page_index, R.id.page_index2, R.id.page_index3 };
    /**
     * Sized from indexViewIds but empty until onCreate fills it, so onPageSelected must not run
     * before setContentView and the lookup loop.
     */
    private ImageView[] indexViews = new ImageView[indexViewIds.length];
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help3);
         indexContainer = (LinearLayout) findViewById(R.id.linearLayout_index);
        for (int i = 0; i < indexViews.length; i++) {
            indexViews[i] = (ImageView) findViewById(indexViewIds[i]);
        }
        
        pagerAdapter = new HelpPageAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // Routes page changes to this activity, so onPageSelected below drives the dot row.
        viewPager.setOnPageChangeListener(this);
    }

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int page) {
		// Makes the dot container visible on the first selection and leaves it visible after that.
		indexContainer.setVisibility(View.VISIBLE);
		 // Exactly one dot is big. For page 1, dot 1 gets help_big_dot and dots 0 and 2 get
		 // help_small_dot; a page index outside 0..2 would leave every dot small.
		 for (int i = 0; i < indexViews.length; i++) {
	            if (i == page) {
	                indexViews[i].setImageResource(R.drawable.help_big_dot);
	            } else {
	                indexViews[i].setImageResource(R.drawable.help_small_dot);
	            }
	        }
	}
	/**
	 * The page count comes from imageResIds, so adding a picture also needs another dot id in
	 * indexViewIds for the indicator to keep up.
	 */
	public class HelpPageAdapter extends FragmentPagerAdapter {
        private int pageCount = imageResIds.length;
        
        public HelpPageAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public Fragment getItem(int position) {
            // The pager asks for positions 0 to getCount()-1, which always fall inside
            // imageResIds; the activity itself is handed to each fragment.
            return ImageFragment2.newInstance(imageResIds[position], HelpActivity3.this);
        }
        
        @Override
        public int getCount() {
            return pageCount;
        }
    }
	@Override
	public void finish() {
		super.finish();
	}
	/**
	 * Finishing after the start takes this screen off the back stack, so Back from GuideActivity
	 * does not return here.
	 */
	public void enterGuide(){
		Intent i = new Intent(HelpActivity3.this, GuideActivity.class);
		startActivity(i);
		finish();
	}
	
}

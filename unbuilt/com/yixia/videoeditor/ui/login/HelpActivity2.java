/*
 * Shows a three-page image pager with a circle indicator and stores a "help_page" flag in
 * preferences as soon as the screen is created. The adapter builds one ImageFragment per picture.
 * The page listener is registered on the indicator, and its callbacks hide the indicator on the
 * last page. They also log each event and record the selected page and the pixel offset.
 */
package com.yixia.videoeditor.ui.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.f.Logger;
import com.yixia.videoeditor.ui.view.CirclePageIndicator;
import com.yixia.videoeditor.ui.view.ImageFragment;
import com.yixia.videoeditor.utils.PreferenceUtils;

public class HelpActivity2 extends FragmentActivity implements ViewPager.OnPageChangeListener {
    CirclePageIndicator pageIndicator;
    ViewPager viewPager;
    SplashPageAdapter pagerAdapter;
    private int selectedPage;
    private int scrollOffset;
    private boolean resetFlag;
    /**
     * The three page pictures, as HelpActivity3 shows them.
     */
    private final int[] imageResIds = { R.drawable.guide_img_first, R.drawable.guide_img_second, R.drawable.guide_img_three };
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        // Written in onCreate, so the flag is set even if the user leaves on the first page.
        PreferenceUtils.putBoolean(HelpActivity2.this, "help", "help_page", true);
        pagerAdapter = new SplashPageAdapter(getSupportFragmentManager());
        viewPager = (ViewPager)findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        // The indicator is bound to the pager before the listener is registered on the indicator
        // rather than on the pager.
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(this);
    }
    
    public class SplashPageAdapter extends FragmentPagerAdapter {
        private int pageCount = imageResIds.length;
        
        public SplashPageAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public Fragment getItem(int position) {
            // Positions 0..2 map directly onto imageResIds; the activity is handed to each
            // fragment.
            return ImageFragment.newInstance(imageResIds[position], HelpActivity2.this);
        }
        
        @Override
        public int getCount() {
            return pageCount;
        }
    }
    
    @Override
    public void onPageScrollStateChanged(int arg0) {
        Logger.debug("onPageScrollStateChanged arg0=" + arg0);
    }
    
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        Logger.debug("onPageScrolled arg0=" + arg0 + ",arg1=" + arg1 + ",arg2=" + arg2);
        // arg0 is the left-hand page of the scroll and arg2 its pixel offset. Index 2 is the last
        // of the three pictures, so while dragging from page 1 to 2 arg0 stays 1 and the indicator
        // remains until page 2 settles.
        this.scrollOffset  = arg2;
        if (arg0 == 2) {
            this.pageIndicator.setVisibility(View.GONE);
        } else {
            this.pageIndicator.setVisibility(View.VISIBLE);
        }
        
    }
    
    @Override
    public void onPageSelected(int arg0) {
        Logger.debug("onPageSelected arg0=" + arg0);
        this.selectedPage = arg0;
        // A new selection clears resetFlag and hides the indicator on the last page, matching the
        // scroll callback.
        this.resetFlag = false;
        if(arg0 == 2){
            this.pageIndicator.setVisibility(View.GONE);
        }else{
        	this.pageIndicator.setVisibility(View.VISIBLE);
        }
    }
}

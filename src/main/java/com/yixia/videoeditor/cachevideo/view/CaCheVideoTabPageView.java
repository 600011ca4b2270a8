/*
 * Layout that holds a pager of tab fragments and also serves as the data source for the cache tab
 * strip. setupTabs inflates the pager layout into this view and, for a non-empty list, attaches a
 * FragmentPagerAdapter that reads pages straight from that list. As a TabStripListener it reports
 * text tabs, empty titles, no badges, zero titles and the cachevideo_tabtleview_item tab layout,
 * so a strip that calls rebuildTabs with this listener adds no tabs.
 */
package com.yixia.videoeditor.cachevideo.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.my.view.CategoryViewPager;
import com.yixia.videoeditor.ui.base.fragment.BackPressHandler;

import java.util.ArrayList;
import java.util.List;

public class CaCheVideoTabPageView extends LinearLayout implements
        CacheVideoPagerTabStrip.TabStripListener {

    private CategoryViewPager viewPager;

    private TabPagerAdapter pagerAdapter;

    /**
     * Shared with TabPagerAdapter, which reads this field on every getItem and getCount call; each
     * element must be a Fragment because getItem casts it.
     */
    private List<BackPressHandler> tabFragments = new ArrayList<BackPressHandler>();

    private Context context;

    public CaCheVideoTabPageView(Context context) {
        super(context);
        this.context = context;

    }

    public CaCheVideoTabPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CaCheVideoTabPageView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * The layout is inflated on every call, even for a null or empty list; in that case viewPager
     * stays unassigned.
     */
    public void setupTabs(List<BackPressHandler> fragmentTabList,
                          FragmentManager fm, boolean flag) {
        LayoutInflater.from(getContext()).inflate(
                R.layout.cachevideo_tab_page_layout, this, true);
        if (fragmentTabList != null && fragmentTabList.size() > 0) {
            // The caller's list is kept by reference, not copied.
            tabFragments = fragmentTabList;
            viewPager = (CategoryViewPager) findViewById(R.id.cachevideo_viewpager_detail);
            pagerAdapter = new TabPagerAdapter(fm);
            viewPager.setAdapter(pagerAdapter);

        }
    }

    @Override
    public boolean hasTextTabs() {

        return true;
    }

    @Override
    public String getTabTitle(int position) {

        return "";
    }

    @Override
    public int getTabBadgeCount(int position) {

        return 0;
    }

    @Override
    public void onTabSelected(int position) {
    }


    public void setTableNum(int position, int count) {
    }

    /**
     * Needs setupTabs to have run with a non-empty list first, since viewPager is assigned only
     * there.
     */
    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    @Override
    public int getTitleSize() {

        return 0;
    }

    @Override
    public int getTableView() {
        return R.layout.cachevideo_tabtleview_item;
    }

    /**
     * A FragmentPagerAdapter keeps each created fragment in the FragmentManager, and getItem is
     * called only for positions it has not created yet.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

}

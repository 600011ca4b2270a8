package com.yixia.videoeditor.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager's pages made by createItemView, one per getItemCount; a page is added when shown
 * and dropped when it leaves.
 */
public abstract class PagerAdapterBase extends PagerAdapter {

    protected final ViewPager viewPager;

    public PagerAdapterBase(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public abstract View createItemView(ViewGroup container, int position);

    public abstract int getItemCount();

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createItemView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

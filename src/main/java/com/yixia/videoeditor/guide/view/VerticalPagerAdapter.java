package com.yixia.videoeditor.guide.view;

import android.support.v4.view.PagerAdapter;

/** The pages of a vertical pager ({@code com.yixia.widget.vertacalviewpager.VerticalViewPager}). */
public abstract class VerticalPagerAdapter extends PagerAdapter {
}

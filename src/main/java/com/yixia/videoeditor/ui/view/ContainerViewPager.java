package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager that holds a page's lists under a collapsing header (the reward page's rank and
 * video tabs).
 */
public class ContainerViewPager extends ViewPager {

    public ContainerViewPager(Context context) {
        super(context);
    }

    public ContainerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

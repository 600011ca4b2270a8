package com.yixia.videoeditor.ui.find.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 发现页等处 ViewPager 上方的标签栏：每页一个标题，点击切页，当前页标题选中
 */
public class DiscoveryPagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * 标签栏从宿主取页数、标题和图标
     */
    public interface PagerStripInterface {
        boolean isTabsScrollable();

        String getPageTitle(int position);

        int getPageIconResId(int position);

        void onPageUnselected(int position);

        int getPageCount();
    }

    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private PagerStripInterface stripInterface;
    private int selected = -1;
    private int expandSize;

    public DiscoveryPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public DiscoveryPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPagerSlidingTabStripInterface(PagerStripInterface stripInterface) {
        this.stripInterface = stripInterface;
    }

    /**
     * 标签少于这个数时平分宽度
     */
    public void setPstsShouldExpandSize(int expandSize) {
        this.expandSize = expandSize;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        int count = getTabCount();
        boolean expand = stripInterface == null || !stripInterface.isTabsScrollable() || count <= expandSize;
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(stripInterface != null ? stripInterface.getPageTitle(i)
                    : String.valueOf(pager.getAdapter().getPageTitle(i)));
            if (stripInterface != null && stripInterface.getPageIconResId(i) != 0) {
                tab.setCompoundDrawablesWithIntrinsicBounds(stripInterface.getPageIconResId(i), 0, 0, 0);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pager != null) {
                        pager.setCurrentItem(position);
                    }
                    selectTab(position);
                }
            });
            tabsContainer.addView(tab, expand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        selected = -1;
        selectTab(pager != null ? pager.getCurrentItem() : 0);
    }

    private int getTabCount() {
        if (stripInterface != null) {
            return stripInterface.getPageCount();
        }
        return pager != null && pager.getAdapter() != null ? pager.getAdapter().getCount() : 0;
    }

    public void selectTab(int position) {
        if (position == selected || position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        if (selected >= 0 && selected < tabsContainer.getChildCount()) {
            tabsContainer.getChildAt(selected).setSelected(false);
            if (stripInterface != null) {
                stripInterface.onPageUnselected(selected);
            }
        }
        selected = position;
        tabsContainer.getChildAt(position).setSelected(true);
    }
}

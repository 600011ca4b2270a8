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
 * 发现页等处 ViewPager 上方的标签栏：每页一个标题（宿主要时带角标数字），点击切页并告诉宿主，
 * 当前页标题选中
 */
public class DiscoveryPagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * 标签栏从宿主取页数、标题和角标
     */
    public interface PagerStripInterface {
        boolean showBadge();

        String getPageTitle(int position);

        int getBadgeCount(int position);

        void onTabClick(int position);

        int getTabCount();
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
     * 标签不多于这个数时平分宽度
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
        boolean expand = expandSize == 0 || count <= expandSize;
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(getTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pager != null) {
                        pager.setCurrentItem(position);
                    }
                    selectTab(position);
                    if (stripInterface != null) {
                        stripInterface.onTabClick(position);
                    }
                }
            });
            tabsContainer.addView(tab, expand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        selected = -1;
        selectTab(pager != null ? pager.getCurrentItem() : 0);
    }

    /** 标题，宿主要角标且数字大于 0 时后面带上数字 */
    private String getTitle(int position) {
        if (stripInterface == null) {
            return String.valueOf(pager.getAdapter().getPageTitle(position));
        }
        String title = stripInterface.getPageTitle(position);
        int badge = stripInterface.showBadge() ? stripInterface.getBadgeCount(position) : 0;
        return badge > 0 ? title + " " + badge : title;
    }

    private int getTabCount() {
        if (stripInterface != null) {
            return stripInterface.getTabCount();
        }
        return pager != null && pager.getAdapter() != null ? pager.getAdapter().getCount() : 0;
    }

    public void selectTab(int position) {
        if (position == selected || position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        if (selected >= 0 && selected < tabsContainer.getChildCount()) {
            tabsContainer.getChildAt(selected).setSelected(false);
        }
        selected = position;
        tabsContainer.getChildAt(position).setSelected(true);
    }
}

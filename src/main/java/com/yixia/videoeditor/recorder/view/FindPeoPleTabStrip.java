package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The find-people page's tab row over its ViewPager: one tab per page, titled (and iconed) by the
 * screen, the current one highlighted. A tap shows its page and tells the screen.
 */
public class FindPeoPleTabStrip extends HorizontalScrollView {

    /** What the screen says about its tabs. */
    public interface TabStripCallback {
        /** Whether the tabs share the whole width. */
        boolean isTabsFixedWidth();

        String getTabTitle(int position);

        /** A drawable left of the title; 0 for none. */
        int getTabIconRes(int position);

        void onTabClick(int position);

        int getTabCount();
    }

    private static final int COLOR_SELECTED = 0xFFFF8400;
    private static final int COLOR_NORMAL = 0xFF5D5D5D;

    private final LinearLayout tabsContainer;
    private TabStripCallback callback;
    private ViewPager pager;

    public FindPeoPleTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPagerSlidingTabStripInterface(TabStripCallback callback) {
        this.callback = callback;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        tabsContainer.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; callback != null && i < callback.getTabCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setText(callback.getTabTitle(i));
            tab.setCompoundDrawablesWithIntrinsicBounds(callback.getTabIconRes(i), 0, 0, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindPeoPleTabStrip.this.pager.setCurrentItem(position);
                    callback.onTabClick(position);
                }
            });
            tabsContainer.addView(tab, callback.isTabsFixedWidth()
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}

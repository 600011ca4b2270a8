package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The face panel's group tabs over its pager; a tab's click turns the pager to its page. */
public class RecorderFaceSlidingTabStrip extends HorizontalScrollView {

    public interface PagerSlidingTabStripInterface {
        boolean isCustomTabEnabled();

        String getPageTitle(int position);

        int getPageIcon(int position);

        void onPageSelected(int position);

        int getTitleSize();
    }

    public LinearLayout tabsContainer;
    private PagerSlidingTabStripInterface tabInterface;
    private ViewPager pager;

    public RecorderFaceSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer);
    }

    public void setPagerSlidingTabStripInterface(PagerSlidingTabStripInterface tabInterface) {
        this.tabInterface = tabInterface;
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabInterface.getTitleSize(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 12, 24, 12);
            tab.setText(tabInterface.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                    select(position);
                }
            });
            tabsContainer.addView(tab);
        }
    }

    private void select(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        tabInterface.onPageSelected(position);
    }
}

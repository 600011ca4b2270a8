package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab row over a ViewPager: one tab per page, titled by the screen, with a line under the
 * current one and, where the screen shows counts, a badge with the number of new items of a page.
 * A tap on a tab shows its page and tells the screen.
 */
public class PagerSlidingTabStrip2 extends HorizontalScrollView {

    /** What the screen says about its tabs. */
    public interface PagerSlidingTabStripInterface {
        /** Whether the tabs show a badge with getNewCount. */
        boolean isShowCount();

        int getTabCount();

        String getTitle(int position);

        void onTabClick(int position);

        /** New items of a page; 0 shows no badge. */
        int getNewCount(int position);
    }

    private static final int COLOR_SELECTED = 0xFFFF8400;
    private static final int COLOR_NORMAL = 0xFF5D5D5D;

    /** The badge of each tab, in order. */
    public List<TextView> badgeViews = new ArrayList<TextView>();

    private final LinearLayout tabsContainer;
    private final List<TextView> titleViews = new ArrayList<TextView>();
    private final Paint indicatorPaint = new Paint();
    private PagerSlidingTabStripInterface tabInterface;
    private ViewPager pager;
    private int currentPosition;
    private float currentOffset;
    private int shouldExpandSize;

    public PagerSlidingTabStrip2(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    public void setPagerSlidingTabStripInterface(PagerSlidingTabStripInterface tabInterface) {
        this.tabInterface = tabInterface;
    }

    /** With this many tabs or fewer, the tabs share the whole width. */
    public void setPstsShouldExpandSize(int size) {
        this.shouldExpandSize = size;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentOffset = 0;
                updateTitles();
            }
        });
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        titleViews.clear();
        badgeViews.clear();
        int count = tabCount();
        boolean expand = count > 0 && count <= shouldExpandSize;
        int padding = dp(12);
        for (int i = 0; i < count; i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setPadding(padding, 0, padding, 0);
            title.setText(tabInterface != null ? tabInterface.getTitle(i) : String.valueOf(pager.getAdapter().getPageTitle(i)));
            tab.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            TextView badge = new TextView(getContext());
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(0xFFE53935);
            int newCount = tabInterface != null && tabInterface.isShowCount() ? tabInterface.getNewCount(i) : 0;
            badge.setText(String.valueOf(newCount));
            badge.setVisibility(newCount > 0 ? View.VISIBLE : View.GONE);
            tab.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                    if (tabInterface != null) {
                        tabInterface.onTabClick(position);
                    }
                }
            });
            LinearLayout.LayoutParams params = expand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
            titleViews.add(title);
            badgeViews.add(badge);
        }
        updateTitles();
    }

    /** A tab's title changes in place (a count in it went up). */
    public void setTabText(int position, String text) {
        if (position >= 0 && position < titleViews.size()) {
            titleViews.get(position).setText(text);
        }
    }

    private int tabCount() {
        if (tabInterface != null) {
            return tabInterface.getTabCount();
        }
        return pager != null && pager.getAdapter() != null ? pager.getAdapter().getCount() : 0;
    }

    private void updateTitles() {
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setTextColor(i == currentPosition ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        if (currentOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentOffset * next.getLeft() + (1 - currentOffset) * left;
            right = currentOffset * next.getRight() + (1 - currentOffset) * right;
        }
        int height = getHeight();
        canvas.drawRect(left, height - dp(2), right, height, indicatorPaint);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Horizontally scrolling tab strip bound to a ViewPager: it builds its tab views from a
 * TabStripListener, follows the pager's scrolling and draws a rounded indicator under the active
 * tab. The listener should be set before setViewPager, which installs the page listener, rebuilds
 * the tabs from the listener and then jumps to the start page. PageChangeListener records
 * currentPosition and positionOffset, which onDraw uses to slide the indicator between the current
 * and the next tab, while scrollToTab keeps the active tab near the left edge. Sizes and colors
 * start from dp defaults, are overridden by XML attributes in the constructor, and can be changed
 * later through setters.
 */
package com.yixia.videoeditor.cachevideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CacheVideoPagerTabStrip extends HorizontalScrollView {
    /**
     * Supplies the tab content: getTitleSize is the number of tabs built, getTableView the layout
     * inflated for each tab, and onTabSelected is called after the pager selects a page.
     */
    public interface TabStripListener {

        boolean hasTextTabs();

        String getTabTitle(int index);

        int getTabBadgeCount(int index);

        void onTabSelected(int index);

        int getTitleSize();

        int getTableView();
    }

    private final PageChangeListener pageChangeListener = new PageChangeListener();
    public TabStripListener tabListener;

    /**
     * selectedPosition only sets the title colors when tabs are built; currentPosition and
     * positionOffset mirror the last onPageScrolled values and drive onDraw and the saved state.
     */
    private int selectedPosition = 0;
    private int lastTabIndex = 0;
    private int currentPosition = 0;
    private float positionOffset = 0f;

    private Paint rectPaint;
    private Paint strokePaint;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x00000000;
    private int dividerColor = 0x1A000000;
    private int selectedTextColor = 0xFF000000;
    private int textColor = 0xFFFF0000;
    private boolean shouldExpand = false;
    private boolean allCaps = true;

    /**
     * These sizes are in dp (textSize in sp) until the constructor converts them to pixels.
     */
    private int scrollOffset = 52;
    private int indicatorHeight = 3;
    private int underlineHeight = 2;
    private int dividerPadding = 12;
    private int tabPaddingLeftRight = 10;
    private int indicatorInset = 10;
    private int strokeWidth = 0;
    private int textSize = 12;

    private Typeface typeface = null;
    private int typefaceStyle = Typeface.NORMAL;

    private int lastScrollX = 0;

    private int tabBackground = R.drawable.background_tab;

    /**
     * Set by setViewPager and used as the bound in updateTabStyles, scrollToTab and onDraw, while
     * the number of tab views built comes from getTitleSize, so the two should match.
     */
    private int tabCount;
    /**
     * Receives the badge view of each built tab (tv_count for text tabs, img_count otherwise),
     * appended in build order.
     */
    public List<View> tabViews = new ArrayList<View>();

    View selectedTab = null;
    View nextTab = null;
    TextView selectedTitle = null;
    TextView nextTitle = null;
    public LinearLayout tabsContainer;
    private ViewPager viewPager;

    /**
     * Number of equal-width tabs that fill the screen when shouldExpand is on.
     */
    private int tabsPerScreen = 6;
    private int screenWidth;

    private LinearLayout.LayoutParams wrapParams;
    private LinearLayout.LayoutParams expandParams;

    private Locale locale;
    private Context context;

    /**
     * Only index 0 (textSize) is read from this array.
     */
    private static final int[] TAB_ATTRS = new int[]{
            android.R.attr.textSize,
            android.R.attr.textColor
    };

    public CacheVideoPagerTabStrip(Context context) {
        // Delegating to the three-argument constructor means all setup runs there first.
        this(context, null);
        this.context = context;
    }

    public CacheVideoPagerTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public CacheVideoPagerTabStrip(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // Fill-viewport lets the tab row stretch to the strip width, and setWillNotDraw(false) is
        // needed because a ViewGroup otherwise skips onDraw, where the indicator is drawn.
        setFillViewport(true);
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        tabsContainer.setLayoutParams(lp);

        addView(tabsContainer);

        // Converts the dp defaults to pixels; for example, a scrollOffset of 52dp at a density of
        // 2.0 becomes 104px.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        scrollOffset = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        indicatorHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        underlineHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        dividerPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
        strokeWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, strokeWidth, dm);
        textSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, textSize, dm);

        screenWidth = dm.widthPixels;

        TypedArray a = context.obtainStyledAttributes(attrs, TAB_ATTRS);

        textSize = a.getDimensionPixelSize(0, textSize);
        a.recycle();

        // Attributes are read by their index in the PagerSlidingTabStrip styleable, so a value set
        // in XML replaces the converted default and an absent one keeps it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.PagerSlidingTabStrip);
        indicatorColor = typedArray.getColor(0, indicatorColor);
        underlineColor = typedArray.getColor(1, underlineColor);
        dividerColor = typedArray.getColor(4, dividerColor);
        indicatorHeight = typedArray.getDimensionPixelSize(5, indicatorHeight);
        underlineHeight = typedArray.getDimensionPixelSize(6, underlineHeight);
        dividerPadding = typedArray.getDimensionPixelSize(7, dividerPadding);
        tabPaddingLeftRight = typedArray.getDimensionPixelSize(8,
                tabPaddingLeftRight);
        tabBackground = typedArray.getResourceId(10, tabBackground);
        shouldExpand = typedArray.getBoolean(11, shouldExpand);

        // Must be non-zero, since it divides the screen width below.
        tabsPerScreen = typedArray.getInt(13, 6);

        scrollOffset = typedArray.getDimensionPixelSize(9, scrollOffset);
        allCaps = typedArray.getBoolean(12, allCaps);

        selectedTextColor = typedArray.getColor(2, selectedTextColor);
        textColor = typedArray.getColor(3, textColor);

        typedArray.recycle();

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);

        strokePaint.setStrokeWidth(strokeWidth);

        // For example, a 1080px screen with 6 tabs per screen gives 180px per expanded tab, and
        // the weight of 1 shares any leftover width evenly.
        int averageWidth = DeviceUtils.getScreenWidth(getContext())
                / tabsPerScreen;
        wrapParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        expandParams = new LinearLayout.LayoutParams(averageWidth,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

        // Used to upper-case tab text on platforms without setAllCaps.
        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
    }

    public void setPagerSlidingTabStripInterface(TabStripListener listener) {
        this.tabListener = listener;
    }

    /**
     * selectFlag both colors the initial title in addTab and selects the page, without animation,
     * once the tabs exist.
     */
    public void setViewPager(ViewPager pager, int count, int selectFlag) {
        this.viewPager = pager;
        this.tabCount = count;
        this.selectedPosition = selectFlag;

        viewPager.setOnPageChangeListener(pageChangeListener);

        rebuildTabs();

        viewPager.setCurrentItem(selectFlag, false);
    }

    /**
     * Clears every tab view and adds one tab for each index below getTitleSize; without a
     * listener, the strip is left empty.
     */
    public void rebuildTabs() {
        tabsContainer.removeAllViews();

        if (tabListener != null) {
            for (int i = 0; i < tabListener.getTitleSize(); i++) {
                addTab(tabListener.getTabTitle(i),
                        tabListener.getTabBadgeCount(i), i);

            }
        }
    }

    /**
     * The tab layout is inflated with no parent, so its layout params come from addTabView; the
     * title color depends on whether this position is the initial selection.
     */
    private void addTab(String title, int count, final int position) {
        View tabView;
        tabView = LayoutInflater.from(context).inflate(
                tabListener.getTableView(), null);
        TextView tabTitle = (TextView) tabView
                .findViewById(R.id.radio_button1);
        if (position == selectedPosition) {
            tabTitle.setTextColor(selectedTextColor);
        } else {
            tabTitle.setTextColor(textColor);
        }
        TextView tvCount = (TextView) tabView.findViewById(R.id.tv_count);
        if (tabListener.hasTextTabs()) {
            tabViews.add(tvCount);
            tabTitle.setText(title);
            // Text badges show the count as text only when it is positive.
            if (count > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText("" + count);
            } else {
                tvCount.setVisibility(View.GONE);
            }
        } else {
            ImageView img = (ImageView) tabView
                    .findViewById(R.id.img_count);
            tabViews.add(img);
            if (position == 0) {
                img.setVisibility(View.GONE);
            }

            tabTitle.setText(title);
            // Image badges show only for a positive count.
            if (count > 0) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
        }
        addTabView(position, tabView);
    }

    /**
     * A click moves the pager to this tab with its default smooth scroll; position must not exceed
     * the current child count, because the view is inserted at that index.
     */
    public void addTabView(final int position, View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });

        // Expanded tabs take their width from expandParams, so only wrapped tabs get side padding.
        if (!shouldExpand) {
            tabView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        }

        tabsContainer.addView(tabView, position, shouldExpand ? expandParams
                : wrapParams);
    }

    /**
     * Styles only the first tabCount children; size, typeface and caps apply only when the tab's
     * root view is itself a TextView, otherwise only the background changes.
     */
    private void updateTabStyles() {

        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            v.setBackgroundResource(tabBackground);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tab.setTypeface(typeface, typefaceStyle);

                if (allCaps) {
                    // setAllCaps exists from API 14; older versions upper-case the stored text
                    // with the view's locale.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        tab.setAllCaps(true);
                    } else {
                        tab.setText(tab.getText().toString()
                                .toUpperCase(locale));
                    }
                }
            }
        }
    }

    /**
     * For example, a tab with left 300 and a scroll offset of 50 gives 350, minus a scrollOffset
     * of 104 gives 246; the first tab at offset 0 is not shifted, so the strip rests at 0, and an
     * unchanged target skips scrollTo.
     */
    private void scrollToTab(int tabPosition, int positionOffset) {
        if (tabCount == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(tabPosition).getLeft()
                + positionOffset;

        if (tabPosition > 0 || positionOffset > 0) {
            newScrollX -= scrollOffset;
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode() || tabCount == 0) {
            return;
        }

        // The indicator sits 6dp above the strip's bottom edge.
        final int bottom = getHeight() - DensityUtils.dipToPx(6);

        float lineLeft = 0f;
        float lineRight = 0f;

        rectPaint.setColor(indicatorColor);

        selectedTab = tabsContainer.getChildAt(currentPosition);
        TextView viewCount = (TextView) selectedTab
                .findViewById(R.id.tv_count);

        selectedTitle = (TextView) selectedTab
                .findViewById(R.id.radio_button1);
        lineLeft = selectedTab.getLeft();
        lineRight = selectedTab.getRight();

        // During a swipe the indicator edges blend toward the next tab; with an offset of 0.25,
        // current tab 0 to 200 and next tab 200 to 400, the line runs from 50 to 250.
        if (positionOffset > 0f && currentPosition < tabCount - 1) {

            nextTab = tabsContainer.getChildAt(currentPosition + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();

            lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset)
                    * lineLeft);
            lineRight = (positionOffset * nextTabRight + (1f - positionOffset)
                    * lineRight);

        }

        // When expanding, both insets become half the gap between the tab and its title, so a
        // 180px tab with a 100px title gets 40px on each side and the indicator matches the title
        // width; this overwrites tabPaddingLeftRight.
        if (selectedTab != null || !shouldExpand) {
            if (shouldExpand) {
                indicatorInset = (selectedTab.getWidth() - selectedTitle
                        .getWidth()) / 2;
                tabPaddingLeftRight = (selectedTab.getWidth() - selectedTitle
                        .getWidth()) / 2;
            }
            // Rounded rectangle with 5px corner radii, indicatorHeight tall, ending at the bottom
            // computed above.
            canvas.drawRoundRect(new RectF(lineLeft + indicatorInset, bottom
                            - indicatorHeight, lineRight - tabPaddingLeftRight, bottom),
                    5, 5, rectPaint);
        }

    }

    /**
     * Out-of-range positions are ignored; otherwise every tab with a title view is recolored, so
     * exactly one shows the selected color.
     */
    private void updateTabSelection(int position) {
        if (position <= -1 || tabsContainer == null) {
            return;
        }
        if (position >= tabsContainer.getChildCount()) {
            return;
        }
        int tabCount = tabsContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = tabsContainer.getChildAt(i);
            TextView titleView = (TextView) child
                    .findViewById(R.id.radio_button1);
            if (titleView != null) {
                if (i == position) {
                    titleView.setTextColor(selectedTextColor);
                } else {
                    titleView.setTextColor(textColor);
                }
            }
        }
    }

    /**
     * Returns silently for an invalid position or a tab without a title view.
     */
    public void setTabText(int position, String text) {
        if (position <= -1 || tabsContainer == null) {
            return;
        }
        if (position >= tabsContainer.getChildCount()) {
            return;
        }
        View child = tabsContainer.getChildAt(position);
        if (child == null) {
            return;
        }
        TextView titleView = (TextView) child
                .findViewById(R.id.radio_button1);
        if (titleView == null) {
            return;
        }
        titleView.setText(text);
    }

    /**
     * Color and size setters store the value and invalidate so the next onDraw uses it.
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = getResources().getColor(resId);
        invalidate();
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public int getUnderlineHeight() {
        return underlineHeight;
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * Tabs already built keep the layout params chosen when they were added; the new value applies
     * to tabs added afterwards.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    /**
     * Stored only; it applies at the next updateTabStyles call.
     */
    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    /**
     * Stored only; expandParams keeps the width computed in the constructor.
     */
    public void setPstsShouldExpandSize(int size) {
        this.tabsPerScreen = size;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        this.tabBackground = resId;
    }

    public int getTabBackground() {
        return tabBackground;
    }

    /**
     * updateTabStyles does not apply padding, so the value reaches onDraw's right inset and tabs
     * added later.
     */
    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPaddingLeftRight = paddingPx;
        updateTabStyles();
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    /**
     * Assumes the state was produced by onSaveInstanceState; restoring currentPosition makes the
     * indicator redraw under the saved tab.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.selectedPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.selectedPosition = currentPosition;
        return savedState;
    }

    /**
     * Parcels the indicator position after the superclass state, and writeToParcel and the Parcel
     * constructor must keep the same order.
     */
    static class SavedState extends BaseSavedState {
        int selectedPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            selectedPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(selectedPosition);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild saved states.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

        };
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // The strip scrolls by the swiped fraction of the current tab's width, so a 200px tab
            // at offset 0.5 adds 100px, and invalidate redraws the indicator.
            currentPosition = position;
            CacheVideoPagerTabStrip.this.positionOffset = positionOffset;
            scrollToTab(position,
                    (int) (tabsContainer.getChildAt(position).getWidth() * positionOffset));
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the strip snaps to the current page's tab with no offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToTab(viewPager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The listener is told first, then the title colors follow the new page.
            if (tabListener != null) {
                tabListener.onTabSelected(position);
            }
            updateTabSelection(position);
        }
    }

}

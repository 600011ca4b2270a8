/*
 * Horizontal bar of equally weighted tabs that tracks one selected position and reports changes
 * through OnTabSelectedListener. Tabs added with addTab are numbered in insertion order and stored
 * in a SparseArray keyed by that number. Each tab's click handler compares its position with
 * currentItemPosition and either fires a reselect or swaps the selection. Button tabs from
 * addButtonTab are only added as child views and never stored in tabs, so they take no part in
 * selection. The selected position is carried across state save and restore by SavedState.
 */
package com.yixia.videoeditor.home.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * 定义底部BottomBar
 * <p>
 * 实现Tab初始化的样式与Tab的点击事件
 */
public class BottomBar extends LinearLayout {

    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private boolean clickable = true;
    //当前选中
    private int currentItemPosition = 0;

    /**
     * Clicks change the selection only while this listener is set; with no listener, tapping a tab
     * leaves the selection and every tab's look unchanged.
     */
    private OnTabSelectedListener tabSelectedListener;

    // 存储BottomBarTab的集合
    SparseArray<BottomBarTab> tabs = new SparseArray<>();

    //所有Tab的布局参数，（高度，宽度）
    public LayoutParams tabLayoutParams;


    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * 初始化了tab的样式
     */
    private void initView(Context context, AttributeSet attrs) {

        setOrientation(VERTICAL);
        setOrientation(HORIZONTAL);

        // Width 0 with weight 1 makes the tabs share the bar's width equally; this single params
        // object is handed to every tab.
        tabLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        tabLayoutParams.weight = 1;

    }

    public void setAllBackGroundColor(int  allBackGroundColor) {
        setBackgroundColor(allBackGroundColor);
    }

    /**
     * 添加Tab
     *
     */
    public BottomBar addTab(final BottomBarTab tab) {
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabSelectedListener != null) {
                    final int newPosition = tab.getTabPosition();


                    // Example: with tab 0 selected, tapping tab 2 calls onTabSelected(2, 0),
                    // selects tab 2, calls onTabUnselected(0), deselects tab 0 and stores 2;
                    // tapping tab 2 again only calls onTabReselected(2).
                    if (currentItemPosition == newPosition) {
                        //再次点击Tab后的回调
                        tabSelectedListener.onTabReselected(newPosition);
                    } else {
                        //选中新Tab后的回调
                        tabSelectedListener.onTabSelected(newPosition, currentItemPosition);
                        tab.setSelected(true);
                        //取消旧Tab的选中状态
                        tabSelectedListener.onTabUnselected(currentItemPosition);
                        // The old position is still in currentItemPosition here, so it is
                        // overwritten only after the old tab has been deselected.
                        tabs.get(currentItemPosition).setSelected(false);
                        // 更新最新的currentPosition
                        currentItemPosition = newPosition;
                    }
                }
            }
        });

        // The key is the current count, so tabs get 0, 1, 2 in order; passing currentItemPosition
        // lets the matching tab draw itself selected as soon as it is added.
        tab.setTabPosition(tabs.size(), currentItemPosition);
        tab.setLayoutParams(tabLayoutParams);
        tabs.put(tabs.size(), tab);
        addView(tab);
        return this;
    }

    /**
     * 添加Button状态的Tab
     *
     */
    public BottomBar addButtonTab(BottomBarTab tab) {

        // Shares the equal-width params but is never given a position or stored in tabs, so
        // clicking it never goes through the selection logic above.
        tab.setLayoutParams(tabLayoutParams);
        tab.setBtnMode(true);
        addView(tab);
        return this;
    }


    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    /**
     * 该方法与setCurrentItem(final int position)略有不同（少跑了一次监听事件）
     */
    public void setItemNoPost(final int position) {
        // Only marks that tab selected; it does not call the listener, deselect the previous tab
        // or change currentItemPosition. The position must be one assigned by addTab.
        tabs.get(position).setSelected(true);
    }

    public void setCurrentItem(final int position) {
        Log.e("readpos","setCurrentItem: "+position);
        // Posting defers the click to the view's message queue, and performClick runs the same
        // handler as a tap, so the listener callbacks fire and currentItemPosition updates just as
        // for a user click.
        post(new Runnable() {
            @Override
            public void run() {
                tabs.get(position).performClick();

            }
        });
    }

    /**
     * 设置当前位置
     */
    public void setCurrentItemPosition(int position) {
        // Changes only the stored index, without redrawing any tab or calling the listener.
        currentItemPosition = position;
    }

    public interface OnTabSelectedListener {

        void onTabSelected(int newPosition, int previousPosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    /**
     * 设置暗黑模式
     *
     */
    public void setDarkMode(boolean darkMode) {
        // Walks every child view rather than the tabs array, so button tabs from addButtonTab
        // switch mode as well.
        for (int i = 0; i < getChildCount(); ++i) {
            final View child = getChildAt(i);
            if (child instanceof BottomBarTab) {
                ((BottomBarTab) child).setDarkMode(darkMode);
            }
        }
    }

    /**
     * Parcels the selected position after the superclass state; the Parcel constructor reads the
     * fields in the same order writeToParcel writes them.
     */
    static class SavedState extends BaseSavedState {
        // 所选择的tab的Position
        private int savedPosition;

        public SavedState(Parcel source) {
            super(source);
            savedPosition = source.readInt();
        }

        public SavedState(Parcelable superState, int position) {
            super(superState);
            savedPosition = position;
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(savedPosition);
        }

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState, currentItemPosition);
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Each tab lookup is null-checked because tabs may not yet hold those positions;
        // currentItemPosition is taken from the saved state in every case.
        if (currentItemPosition != savedState.savedPosition && tabs != null) {
            if (tabs.get(currentItemPosition) != null) {
                tabs.get(currentItemPosition).setSelected(false);
            }
            if (tabs.get(savedState.savedPosition) != null) {
                tabs.get(savedState.savedPosition).setSelected(true);
            }
        }
        currentItemPosition = savedState.savedPosition;
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }
}

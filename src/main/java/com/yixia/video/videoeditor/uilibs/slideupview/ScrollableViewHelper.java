/*
 * Measures, in pixels, how far a scrollable view has scrolled from its top or how far it can still
 * scroll to its bottom, for ScrollView, ListView and RecyclerView. ScrollView gives exact values,
 * while the two list types are estimated by treating every row as tall as the first or last
 * visible child. Null views, other types, lists with no children and lists without an adapter give
 * 0.
 */
package com.yixia.video.videoeditor.uilibs.slideupview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 可滚动View的辅助类，用于获取可滚动View的滚动位置。
 */
public class ScrollableViewHelper {

    /**
     * isSlideUp true asks for the distance already scrolled from the top; false asks for the
     * distance left to the bottom.
     */
    public int getScrollableViewScrollPosition(View ScrollableView, boolean isSlideUp) {
        if (ScrollableView == null) return 0;

        if (ScrollableView instanceof ScrollView) {
            if (isSlideUp) {
                // scrollY is the exact distance from the top.
                return ((ScrollView) ScrollableView).getScrollY();
            } else {
                ScrollView sv = ((ScrollView) ScrollableView);
                View child = sv.getChildAt(0);
                if (child == null) return 0;
                // Uses the ScrollView's child; e.g. child bottom 2000, height 800, scrollY
                // 1000 gives 200 left.
                return (child.getBottom() - (sv.getHeight() + sv.getScrollY()));
            }
        } else if (ScrollableView instanceof ListView && ((ListView) ScrollableView).getChildCount() > 0) {
            if (isSlideUp) {
                ListView lv = ((ListView) ScrollableView);
                if (lv.getAdapter() == null) {
                    return 0;
                } else {
                    View lvFirstItem = lv.getChildAt(0);
                    // Rows above the first visible one times its height, plus the part of it
                    // scrolled off. For example, first visible position 3, row height 100 and top
                    // -40 give 300 + 40 = 340.
                    return lv.getFirstVisiblePosition() * lvFirstItem.getHeight() - lvFirstItem.getTop();
                }
            } else {
                ListView lv = ((ListView) ScrollableView);
                if (lv.getAdapter() == null) {
                    return 0;
                } else {
                    View lvFirstItem = lv.getChildAt(lv.getChildCount() - 1);
                    // Rows after the last visible one times its height, plus its overhang past the
                    // list's bottom edge. For example, 20 items, last visible 15, height 100, last
                    // child bottom 850 and list bottom 800 give 4 * 100 + 50 = 450.
                    return (lv.getAdapter().getCount() - lv.getLastVisiblePosition() - 1) * lvFirstItem.getHeight() + lvFirstItem.getBottom() - lv.getBottom();
                }

            }
        } else if (ScrollableView instanceof RecyclerView && ((RecyclerView) ScrollableView).getChildCount() > 0) {
            if (isSlideUp) {
                RecyclerView rv = ((RecyclerView) ScrollableView);
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                if (rv.getAdapter() == null) {
                    return 0;
                } else {
                    View rvFirstItem = rv.getChildAt(0);
                    // Same estimate using the layout position and decorated height, so item
                    // decorations count toward row height. For example, position 5, decorated
                    // height 120 and decorated top -30 give 600 + 30 = 630.
                    return rv.getChildLayoutPosition(rvFirstItem) * layoutManager.getDecoratedMeasuredHeight(rvFirstItem) - layoutManager.getDecoratedTop(rvFirstItem);
                }
            } else {
                RecyclerView rv = ((RecyclerView) ScrollableView);
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                if (rv.getAdapter() == null) {
                    return 0;
                } else {
                    View lvFirstItem = rv.getChildAt(rv.getChildCount() - 1);
                    // Rows after the last visible one, times the last row's decorated height, plus
                    // its overhang past the list bottom.
                    return (rv.getAdapter().getItemCount() - rv.getChildLayoutPosition(lvFirstItem) - 1) * layoutManager.getDecoratedMeasuredHeight(lvFirstItem) + layoutManager.getDecoratedBottom(lvFirstItem) - rv.getBottom();
                }
            }
        } else {
            // Also reached by a ListView or RecyclerView with no children, since both branches
            // above require at least one.
            return 0;
        }


    }
}

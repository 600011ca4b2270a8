/*
 * LinearLayoutManager that turns on item prefetch with an initial count of 20 in every
 * constructor. It wraps layout, scrolling and prefetch collection in try/catch, so an exception
 * thrown by the base class does not propagate out of these methods.
 */
package com.yixia.recycler.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class BaseLinearLayoutManager extends LinearLayoutManager {

    public BaseLinearLayoutManager(Context context) {
        super(context);
        setItemPrefetchEnabled(true);
        // This count applies when the list is nested inside another scrolling RecyclerView; each
        // constructor repeats both prefetch calls.
        setInitialPrefetchItemCount(20);
    }

    public BaseLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setItemPrefetchEnabled(true);
        setInitialPrefetchItemCount(20);
    }

    public BaseLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setItemPrefetchEnabled(true);
        setInitialPrefetchItemCount(20);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // Only this override logs the exception; the scroll and prefetch overrides drop theirs
            // silently.
            e.printStackTrace();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int i = 0;
        try {
            // On exception i stays 0, so the RecyclerView is told that none of dy was scrolled.
            i = super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
        }
        return i;
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (Exception e) {
        }
    }
}

/*
 * StaggeredGridLayoutManager with the same exception guards as BaseLinearLayoutManager around
 * layout, vertical scrolling and prefetch collection. Only the XML-attribute constructor exists,
 * and no prefetch settings are applied.
 */
package com.yixia.recycler.layoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

public class BaseStaggeredGridLayoutManager extends StaggeredGridLayoutManager {


    public BaseStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // Logged here; the other two guards swallow their exception without output.
            e.printStackTrace();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int i = 0;
        try {
            // A failed scroll leaves i at 0, reporting that no distance was consumed.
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

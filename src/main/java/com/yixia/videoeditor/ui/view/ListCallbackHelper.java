package com.yixia.videoeditor.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Tells a scrollable header layout about the list of the page now shown under it: whether that
 * list is at its top, and hands the rest of a fling on to it.
 */
public class ListCallbackHelper {

    /** A page whose list scrolls under the header. */
    public interface OnListEventListener {
        View getListView();
    }

    private OnListEventListener mCurrent;

    public void setCurrentScrollableContainer(OnListEventListener container) {
        mCurrent = container;
    }

    private View getListView() {
        return mCurrent == null ? null : mCurrent.getListView();
    }

    /** True when there is no list, or it cannot scroll further up. */
    public boolean isTop() {
        View v = getListView();
        return v == null || !v.canScrollVertically(-1);
    }

    public void smoothScrollBy(int velocityY, int distance, int duration) {
        View v = getListView();
        if (v instanceof AbsListView) {
            ((AbsListView) v).smoothScrollBy(distance, duration);
        } else if (v instanceof RecyclerView) {
            ((RecyclerView) v).fling(0, velocityY);
        } else if (v instanceof ScrollView) {
            ((ScrollView) v).fling(velocityY);
        }
    }
}

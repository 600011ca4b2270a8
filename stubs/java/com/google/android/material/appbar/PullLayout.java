// Stand-in for PullLayout, the pull-to-refresh app bar of a modified material library (not
// served): it tells its refresh holders and headers when a refresh starts and ends, and runs the
// refresh callback when a refresh is asked for.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import d5.RefreshHolder;
import ra.RefreshHeader;

public class PullLayout extends AppBarLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_REFRESHING = 2;

    public interface OnRefreshCallback {
        void onRefresh();
    }

    private OnRefreshCallback refreshCallback;
    private int normalHeadHeight;
    private boolean refreshing;

    public PullLayout(Context context) {
        super(context);
    }

    public PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshCallback(OnRefreshCallback callback) {
        refreshCallback = callback;
    }

    public void setNormalHeadHeight(int height) {
        normalHeadHeight = height;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts (and reports to the callback) or ends a refresh. */
    public void setRefresh(boolean refresh) {
        if (refreshing == refresh) {
            return;
        }
        refreshing = refresh;
        notifyChildren(this, refresh);
        if (refresh && refreshCallback != null) {
            refreshCallback.onRefresh();
        }
    }

    private void notifyChildren(ViewGroup group, boolean refresh) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RefreshHolder) {
                ((RefreshHolder) child).setState(refresh ? STATE_REFRESHING : STATE_NORMAL);
                ((RefreshHolder) child).setOffset(refresh ? ((RefreshHolder) child).getRefreshHeight() : normalHeadHeight);
            }
            if (child instanceof RefreshHeader) {
                if (refresh) {
                    ((RefreshHeader) child).startRefresh();
                } else {
                    ((RefreshHeader) child).reset();
                }
            }
            if (child instanceof ViewGroup) {
                notifyChildren((ViewGroup) child, refresh);
            }
        }
    }
}

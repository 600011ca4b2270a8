package com.yixia.videoeditor.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/**
 * A ListView with a pull-to-refresh header: pulled down from its top past the header's height and
 * released, it shows "refreshing" and calls the OnRefreshListener until onRefreshComplete.
 */
public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public boolean refreshing;
    /** True: pulling the list down does not refresh it. */
    public boolean refreshDisabled;
    private OnRefreshListener onRefreshListener;
    private final TextView headerView;
    private final int headerHeight;
    private float downY = -1;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerHeight = (int) (48 * getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerView.getLayoutParams();
        lp.height = height;
        headerView.setMaxHeight(height);
        headerView.setLayoutParams(lp);
    }

    public void startRefresh() {
        refreshing = true;
        setHeaderHeight(headerHeight);
        headerView.setText(R.string.pull_to_refresh);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void enablePullRefresh() {
        refreshDisabled = false;
    }

    public void onRefreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || refreshDisabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && atTop()) {
                    downY = ev.getY();
                }
                float pulled = downY < 0 ? 0 : (ev.getY() - downY) / 2;
                if (pulled > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    setHeaderHeight((int) pulled);
                    headerView.setText(pulled >= headerHeight ? R.string.release_to_refresh : R.string.pull_refresh);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = downY >= 0 && (ev.getY() - downY) / 2 >= headerHeight
                        && ev.getActionMasked() == MotionEvent.ACTION_UP;
                downY = -1;
                if (release) {
                    startRefresh();
                    return true;
                }
                setHeaderHeight(0);
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** The pull header's background colour. */
    public void setHeaderBackground(int color) {
        headerView.setBackgroundColor(color);
    }

    /** The pull header's text colour. */
    public void setHeaderTextColor(int color) {
        headerView.setTextColor(color);
    }
}

/*
 * Adds a load-more footer and trigger to the pull-to-refresh expandable list it extends. Its own
 * scroll listener forwards every callback to the one a caller sets through setOnScrollListener and
 * raises atBottom when the last row comes into view. When scrolling stops at the bottom while
 * neither a load nor a pull refresh is running, it sets loading, shows the footer and calls the
 * LoadMoreListener.
 */
package com.yixia.videoeditor.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.yixia.videoeditor.R;

public class PullRefreshAndLoadMoreExpandableListView extends
        PullToRefreshExpandableListView {
    private boolean loading = false;
    public int scrollState;
    private boolean pageEnd;

    public PullRefreshAndLoadMoreExpandableListView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshAndLoadMoreExpandableListView(Context context,
                                                    AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullRefreshAndLoadMoreExpandableListView(Context context,
                                                    AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private View footerView;

    private void init(Context context) {
        footerView = View.inflate(context, R.layout.main_load_more_footer,
                null);
        addFooterView(footerView);
        hideFooter();
        // super is used because the overridden setOnScrollListener only stores a caller's listener
        // for forwarding.
        super.setOnScrollListener(scrollListener);
    }

    private void hideFooter() {
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }

        if (footerView != null) {

        }
    }

    public void showFooter() {
        // pageEnd only keeps the footer hidden; the load request in the scroll listener does not
        // look at it.
        if (!pageEnd) {
            if (footerView != null) {
                footerView.setVisibility(View.VISIBLE);
                if (getFooterViewsCount() < 1) {
                    addFooterView(footerView);
                }
            }
        }
    }

    private OnScrollListener userScrollListener;
    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            PullRefreshAndLoadMoreExpandableListView.this.scrollState = scrollState;
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, scrollState);
            }

            // refreshing comes from the superclass, so a running pull refresh holds back the load
            // request.
            if (!loading && atBottom && scrollState == SCROLL_STATE_IDLE
                    && !refreshing) {
                loading = true;
                showFooter();
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (userScrollListener != null) {
                userScrollListener.onScroll(view, firstVisibleItem,
                        visibleItemCount, totalItemCount);
            }

            // With 10 rows above, 5 visible and 15 in total the last row is on screen; nothing in
            // onScroll lowers atBottom again.
            if (firstVisibleItem + visibleItemCount == totalItemCount
                    && totalItemCount > 0) {
                atBottom = true;
            }
        }
    };

    private boolean atBottom = false;

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.userScrollListener = l;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreListener loadMoreListener;

    public void setOnLoadMoreListener(
            LoadMoreListener onLoadMoreListener) {
        loadMoreListener = onLoadMoreListener;
    }
}

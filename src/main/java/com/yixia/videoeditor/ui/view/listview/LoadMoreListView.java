/*
 * A ListView that asks a LoadMoreListener for more data once the user has scrolled to the last row
 * and the scroll comes to rest. The list installs its own scroll listener and forwards every
 * callback to whichever listener a caller passes to setOnScrollListener. Three flags gate a
 * request: atBottom from onScroll, loading set when a request starts, and pageEnd from the caller.
 * The caller must answer with onLoadFinished, which clears loading and atBottom, or no further
 * request is made.
 */
package com.yixia.videoeditor.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger2;

public class LoadMoreListView extends ListView {
    private boolean loading;
    private int scrollState;
    private boolean pageEnd;

    protected void setLoading(boolean loading) {
        this.loading = loading;
    }

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private View footerView;

    private void init(Context context) {
        // The footer is inflated and attached at once, then hidden, so the list starts with it in
        // place but taking no space.
        footerView = View.inflate(context, R.layout.main_load_more_footer, null);
        addFooterView(footerView);
        updateFooter();
        // super is needed because the overridden setOnScrollListener only records a caller's
        // listener for forwarding.
        super.setOnScrollListener(scrollListener);
    }

    private void updateFooter() {

        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }

        if (this.footerView != null) {

        }
    }

    public void removeFooter() {
        if (footerView != null) {
            removeFooterView(footerView);
        }
    }

    public void showFooter() {
        if (!pageEnd) {
            // Re-attaches the footer if removeFooter took it off, without adding it twice.
            if (getFooterViewsCount() < 1) {
                addFooterView(footerView);
            }
            footerView.setVisibility(View.VISIBLE);
        }
    }

    private OnScrollListener userScrollListener;
    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            LoadMoreListView.this.scrollState = scrollState;
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, scrollState);
            }

            // One request per stretch at the bottom: loading blocks repeats until onLoadFinished,
            // and pageEnd blocks every request.
            if (!loading && !pageEnd && atBottom && scrollState == SCROLL_STATE_IDLE) {
                showFooter();
                loading = true;
                if (loadMoreListener != null) {
                	Logger2.log("FragmentDetail onloadmore");
                    loadMoreListener.onLoadMore();
                }
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            if (userScrollListener != null) {
                userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            // For example, with 10 rows above, 5 visible and 15 in total, the last row is on
            // screen; atBottom is only ever raised here, so scrolling back up does not clear it.
            if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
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
        /**
         * call onLoadFinished(boolean pageEnd) when load finished
         */
        void onLoadMore();
    }

    private LoadMoreListener loadMoreListener;

    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    /**
     * Called by the listener's owner when a load ends; with pageEnd true no later scroll starts a
     * load and showFooter does nothing.
     */
    public void onLoadFinished(boolean pageEnd) {
        this.pageEnd = pageEnd;
        loading = false;
        atBottom = false;
        this.pageEnd = pageEnd;
        updateFooter();
    }

    public void setPageEnd(boolean pageEnd) {
        this.pageEnd = pageEnd;
    }
}

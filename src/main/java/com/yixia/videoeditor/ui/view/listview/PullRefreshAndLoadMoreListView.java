/*
 * Adds a load-more footer and trigger to the pull-to-refresh list it extends, firing a little
 * before the true end of the data. Its own scroll listener forwards every callback to the caller's
 * listener and raises atBottom when the last visible row is five short of the end or at the end.
 * Once scrolling stops there with no load or pull refresh running, it sets loading and either
 * calls the LoadMoreListener or, if removeFooterWhenIdle is false, only drops the footer.
 * onLoadFinished, or stopLoadMore for the last page, clears loading and atBottom and hides the
 * footer.
 */
package com.yixia.videoeditor.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.yixia.videoeditor.R;

public class PullRefreshAndLoadMoreListView extends PullToRefreshListView {
    private boolean loading = false;
    public int scrollState;
    private boolean pageEnd;

    public PullRefreshAndLoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshAndLoadMoreListView(Context context,
                                          AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs,
                                          int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private View footerView;

    /** Back to the start state: the load-more footer hidden. */
    public void init() {
        hideFooter();
    }

    private void init(Context context) {
        footerView = View.inflate(context, R.layout.main_load_more_footer, null);
        addFooterView(footerView);
        hideFooter();
        super.setOnScrollListener(scrollListener);
    }

    /**
     * showLoadingFooter decides whether a triggered load shows the footer; with
     * removeFooterWhenIdle false, a trigger removes the footer instead of calling the listener,
     * and loading stays set until onLoadFinished.
     */
    public boolean showLoadingFooter = true;
    public boolean removeFooterWhenIdle = true;

    public void hideFooter() {

        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }

        if (footerView != null) {

        }
    }

    /**
     * A failed removal is ignored; footerView becomes null either way, so hideFooter and
     * setFooterBackground do nothing and showFooter inflates and adds a fresh footer.
     */
    public void removeFooter() {
        if (footerView != null) {
            try {
                removeFooterView(footerView);
            } catch (Exception e) {
            }
            footerView = null;
        }
    }

    public void showFooter() {
        if (!pageEnd) {
            if (footerView == null) {
                footerView = View.inflate(getContext(), R.layout.main_load_more_footer, null);
                addFooterView(footerView);
            } else {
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
            PullRefreshAndLoadMoreListView.this.scrollState = scrollState;
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, scrollState);
            }

            if (!loading && atBottom && scrollState == SCROLL_STATE_IDLE
                    && !refreshing) {
                loading = true;
                if (!removeFooterWhenIdle) {
                    removeFooter();
                } else {
                    if (showLoadingFooter) {
                        showFooter();
                    }
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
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
            // With 20 items the threshold is 15, so atBottom rises when first plus visible equals
            // exactly 15 or 20. A list of fewer than 5 items gives a negative threshold and never
            // raises it, even at its end.
            int threshold = totalItemCount - 5;
            if (((firstVisibleItem + visibleItemCount == threshold)
                    || (firstVisibleItem + visibleItemCount == totalItemCount))) {
                if (threshold >= 0 && totalItemCount > 0) {
                    atBottom = true;
                }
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
     * pageEnd stops showFooter from showing the footer; the trigger in the scroll listener does
     * not read it.
     */
    public void onLoadFinished(boolean pageEnd) {
        loading = false;
        atBottom = false;
        this.pageEnd = pageEnd;
        hideFooter();
    }

    public void setPageEnd(boolean pageEnd) {
        this.pageEnd = pageEnd;
    }

    /**
     * The color applies only to the current footer; one inflated again after removeFooter does not
     * get it.
     */
    public void setFooterBackground(int color) {
        if (footerView != null) {
            footerView.setBackgroundColor(color);
        }
    }

    /** A load-more brought nothing: the list's end is reached. */
    public void stopLoadMore() {
        onLoadFinished(true);
    }
}

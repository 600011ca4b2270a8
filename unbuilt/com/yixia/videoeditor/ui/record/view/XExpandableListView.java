/*
 * Adds scroll-triggered loading to an ExpandableListView with a load-more footer. An internal
 * scroll listener forwards events to the caller's listener and records whether the last item is
 * visible. When scrolling goes idle at the end and no load is running, it shows the footer, sets
 * loading and calls OnLoadMoreListener. loading stays true until setLoading(false) is called, so
 * no second load starts before then.
 */
package com.yixia.videoeditor.ui.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;

public class XExpandableListView extends ExpandableListView {

    /**
     * Blocks further load-more calls until setLoading(false) is called.
     */
    private boolean loading;
    private boolean reachedEnd = false;
    private int scrollState;
    private View footerView;
    private boolean loadMoreDisabled;

    public XExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }

    public XExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public XExpandableListView(Context context) {
        super(context);
        initFooter(context);
    }

    protected void setLoading(boolean b) {
        loading = b;
    }

    /**
     * The footer is added hidden at construction. super.setOnScrollListener installs the internal
     * listener directly, because this class's override only stores the caller's listener.
     */
    private void initFooter(Context context) {
        footerView = View.inflate(context, R.layout.main_load_more_footer, null);
        addFooterView(footerView);
        updateFooter();
        super.setOnScrollListener(internalScrollListener);
    }

    private void updateFooter() {
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
        if (footerView != null && true) {
        }
    }

    public void showFooter() {
        if (!loadMoreDisabled) {
            // Re-adds the footer if it was removed, then makes it visible.
            if (getFooterViewsCount() < 1) {
                addFooterView(footerView);
            }
            footerView.setVisibility(VISIBLE);
        }
    }

    private OnScrollListener scrollListener;
    private OnLoadMoreListener loadMoreListener;

    /**
     * Stores the caller's listener instead of installing it, so the internal listener stays
     * attached and forwards every event to it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    private OnScrollListener internalScrollListener = new OnScrollListener() {
        public void onScrollStateChanged(AbsListView view, int newState) {
            // The caller is notified before the load check, so it sees the state change first.
            scrollState = newState;
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(view, newState);
            }
            if (!loading && reachedEnd && newState == OnScrollListener.SCROLL_STATE_IDLE) {
                showFooter();
                loading = true;
                if (loadMoreListener != null) {
                    Logger.log("FragmentDetail onloadmore");
                    loadMoreListener.onLoadMore();
                }
            }

        }

        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (scrollListener != null) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // reachedEnd tracks whether the last item is currently visible, so only an idle state
            // at the end triggers a load while not loading.
            reachedEnd = (firstVisibleItem + visibleItemCount) == totalItemCount
                    && totalItemCount > 0;
        }

    };

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}

package com.lorleria.muse.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its listener for more rows when scrolled to its end (load-more, ended by
 * stopLoadMore); load-more can be turned off. Its pull-to-refresh header is left out.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Told to reload the list from the top or to load the next page. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private XListViewFooter footerView;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean loadingMore;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        footerView = new XListViewFooter(context);
        addFooterView(footerView, null, false);
        super.setOnScrollListener(this);
    }

    public XListViewFooter getFooterView() {
        return footerView;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!enable) {
            footerView.setLoading(false);
        }
    }

    /** The pull-to-refresh header is not drawn here, so a refresh never runs to stop. */
    public void stopRefresh() {
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerView.setLoading(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loadingMore && listener != null && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            loadingMore = true;
            footerView.setLoading(true);
            listener.onLoadMore();
        }
    }
}

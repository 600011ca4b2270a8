package com.yixia.recycler.listener;

/**
 * Asks the owner of a list for fresh data or for the next page.
 */
public interface RecyclerDataListener {

    void onRefresh();

    void onLoadMore();
}

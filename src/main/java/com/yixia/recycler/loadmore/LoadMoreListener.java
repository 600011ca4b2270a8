package com.yixia.recycler.loadmore;

/**
 * Told when a list is scrolled near its end.
 */
public interface LoadMoreListener {

    void onLoadMore();
}

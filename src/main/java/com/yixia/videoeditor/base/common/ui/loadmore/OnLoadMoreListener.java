package com.yixia.videoeditor.base.common.ui.loadmore;

/**
 * The list's footer came on screen while more pages are there: load the next one.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}

/*
 * Turns the single load into offset and limit paging. loadItems asks loadPage for the next slice,
 * onPreLoad resets offset, pageIndex and hasMore for a first-page load, and onDataLoaded advances
 * offset and pageIndex after each non-empty page. A later page that arrives empty without an error
 * sets hasMore true, and loadNextPage then stops starting loads; an empty later page with an error
 * sets it false.
 */
package com.yixia.videoeditor.ui.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView.OnItemClickListener;

import com.yixia.videoeditor.utils.StringUtils;

import java.util.List;

/**
 * 可分页加载的数据列表
 */
public abstract class FragmentPage<T> extends FragmentList<T> implements
        OnScrollListener, OnItemClickListener {

    /**
     * 分页参数,偏移
     */
    protected int offset = 0;

    /**
     * 分页参数,每页数目
     */
    protected int limit = 20;

    /**
     * 分页参数，页码
     */
    protected int pageIndex = 1;

    /**
     * 是否已没有更多数据
     */
    protected boolean hasMore;

    protected boolean autoLoadEnabled = true;

    protected abstract List<T> loadPage(int offset, int limit) throws Exception;

    @Override
    protected void onPreLoad() {
        if (firstPage) {
            offset = 0;
            pageIndex = 1;
            hasMore = false;
        }
    }

    @Override
    protected List<T> loadItems() throws Exception {
        return loadPage(offset, limit);
    }

    /**
     * With limit 20, a first page of 20 items moves offset from 0 to 20 and pageIndex to 2; a next
     * page of 7 moves them to 27 and 3.
     */
    protected void onPageLoaded(List<T> items, String errorMessage) {
        if (items != null && items.size() > 0) {
            // pageIndex and offset advance only for a non-empty page; offset moves past the
            // items received, so loadPage requests the next page.
            pageIndex++;
            offset += items.size();
        }
    }

    @Override
    protected void onDataLoaded(List<T> items, String errorMessage) {
        // super merges items first, and on the first load firstPage is still true here because
        // onPostExecuteTask clears it only afterwards.
        super.onDataLoaded(items, errorMessage);
        onPageLoaded(items, errorMessage);

        // Only empty later pages change hasMore; a first page never does.
        if ((items == null || items != null && items.size() == 0)
                && !firstPage) {
            if (StringUtils.isNotEmpty(errorMessage)) {
                hasMore = false;
            } else {
                hasMore = true;
            }
        }

        isLoadOver = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The layout must contain android.R.id.list, or this call throws on a null listView.
        super.onViewCreated(view, savedInstanceState);
        // 监听状态
        listView.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    protected boolean hasMorePages() {
        return hasMore;
    }

    protected void loadNextPage() {
        // Returns while a load runs, when there is no list, or once hasMore is true.
        if (!isLoadOver || listView == null || hasMorePages()) {
            return;
        }
        loadData();
        isLoadOver = false;
    }

    protected int selectedPosition = -1;
}

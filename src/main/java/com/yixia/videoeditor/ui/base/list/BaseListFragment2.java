package com.yixia.videoeditor.ui.base.list;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A BaseListFragment that loads page by page: loadData(currentPage, pageSize) gives one page, the
 * first page replaces the rows and later ones add to them; scrolling to the last row asks for the
 * next page while the last one came full. A tap on a row goes to onListItemClick.
 */
public abstract class BaseListFragment2<T> extends BaseListFragment<T> {

    /** The rows came from the local cache rather than the server. */
    protected boolean isLocalData;
    private boolean lastPageFull;
    /** A page told that no page is left: scrolling asks for none until refreshData. */
    protected boolean reachedEnd;
    /** The page put a header row on the list itself. */
    protected boolean headerAdded;
    /** The rows, as the pages that call them items read them. */
    protected List<T> items = dataList;
    /** No page has come yet. */
    protected boolean firstLoad = true;
    /** The paging of the next request ("page", "per"), for pages whose API takes it as one map. */
    protected Map<String, Object> pageParams = new HashMap<String, Object>();
    /** The first page is being loaded again (refreshData). */
    protected boolean isRefreshing;
    /** The title bar's back button. */
    protected View backButton;

    protected List<T> loadData(int page, int size) throws Exception {
        return loadPage(page, size);
    }

    /** One page, for the pages that name the load so. */
    protected List<T> loadPage(int page, int size) throws Exception {
        return null;
    }

    @Override
    protected List<T> loadData() throws Exception {
        pageParams.put("page", currentPage);
        pageParams.put("per", pageSize);
        return loadData(currentPage, pageSize);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backButton = titleLeft;
        if (listView == null) {
            return;
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (isPagingEnabled() && total > 0 && first + visible >= total && lastPageFull && !reachedEnd && !isLoading) {
                    currentPage++;
                    refresh();
                }
            }
        });
    }

    /** Whether scrolling to the end asks for the next page. */
    protected boolean isPagingEnabled() {
        return true;
    }

    /** The last page came full, so another may follow. */
    protected boolean hasMore() {
        return lastPageFull;
    }

    /** From the first page again. */
    public void refreshData() {
        currentPage = 1;
        reachedEnd = false;
        isRefreshing = true;
        refresh();
    }

    @Override
    protected void onLoadResult(List<T> list, String error) {
        firstLoad = false;
        isRefreshing = false;
        if (error == null) {
            if (currentPage == 1) {
                dataList.clear();
            }
            if (list != null) {
                dataList.addAll(list);
            }
            lastPageFull = list != null && list.size() >= pageSize;
            notifyDataChanged();
        } else if (currentPage > 1) {
            currentPage--;
        }
        onDataLoaded(list, error);
        onLoadFinished();
    }

    /** A page came (or failed with error). */
    protected void onDataLoaded(List<T> list, String error) {
    }

    /** The list, or the empty view when there are no rows, shows. */
    protected void onLoadFinished() {
        updateEmptyView();
    }

    protected void updateEmptyView() {
        onDataLoaded();
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClick(parent, view, position, id);
    }

    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}

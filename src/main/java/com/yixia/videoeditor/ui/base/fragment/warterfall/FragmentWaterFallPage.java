/*
 * Adds paging on top of the waterfall list. `fetchItems` asks the subclass for `pageSize` items
 * starting at `offset`. A reload resets `offset`, `pageIndex` and `loadError` in `onLoadStart`.
 * After each result `pageIndex` grows if the page held items. An empty follow-up page with no
 * error message sets `loadError`, which stops `loadNextPage`.
 */
package com.yixia.videoeditor.ui.base.fragment.warterfall;

import android.os.Bundle;
import android.view.View;

import com.yixia.videoeditor.utils.StringUtils;

import java.util.List;

public abstract class FragmentWaterFallPage<T> extends FragmentWaterFallList<T> {

    protected int offset = 0;

    protected int pageSize = 20;

    protected int pageIndex = 1;

    protected boolean autoLoad = true;

    protected int lastIndex = -1;

    protected boolean loadError;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected List<T> fetchItems() throws Exception {
        return fetchPage(offset, pageSize);
    }

    protected abstract List<T> fetchPage(int offset, int size)
            throws Exception;

    @Override
    protected void onLoadStart() {
        if(reload) {
            offset = 0;
            pageIndex = 1;
            loadError = false;
        }
    }

    /**
     * `pageIndex` starts at 1 after a reload, so after two non-empty pages it is 3.
     */
    protected  void onPageLoaded(List<T> results, String errorMessage) {
        if(results != null && results.size() > 0)
            pageIndex ++;
    }

    @Override
    protected void onLoadResult(List<T> results, String errorMessage) {
        super.onLoadResult(results, errorMessage);
        onPageLoaded(results, errorMessage);
        // For a follow-up page that is empty or null: with no error message the feed is treated as
        // finished (`loadError` true), while a failed load leaves `loadError` false so another
        // attempt stays possible.
        if (results == null || (results != null && results.size() == 0)) {
            if( !reload) {
                if (StringUtils.isNotEmpty(errorMessage)) {
                    loadError = false;
                } else {
                    loadError = true;
                }
            }
        }
        idle = true;
    }

    protected boolean hasLoadError() {
        return loadError;
    }

    protected void loadNextPage() {
        // Refuses to load while a task runs, before the view exists, or once `loadError` marks the
        // end.
        if (idle && waterfallList != null && !hasLoadError()) {
            loadData();
            idle = false;
        }
    }
}

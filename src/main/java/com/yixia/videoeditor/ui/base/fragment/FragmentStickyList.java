/*
 * Base fragment that acts as its own adapter for a sticky-header list. A LoadTask calls the
 * subclass's loadData(), and onLoadResult() then merges the result into items and either binds
 * this fragment to the list or notifies observers. Load state lives in shared flags: loadOver
 * gates refresh(), isRefresh decides whether items is cleared, and firstLoad decides whether the
 * loading view replaces the list. The views are looked up in onViewCreated, which must run before
 * any load, because onLoadResult calls listView directly.
 */
package com.yixia.videoeditor.ui.base.fragment;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.ui.widget.stickylistheader.StickyListHeadersListView;
import com.yixia.videoeditor.ui.widget.stickylistheader.StickyHeaderAdapter;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;

public abstract class FragmentStickyList<T> extends FragmentBase implements
        StickyHeaderAdapter {

    /** No load is running: true until the first load starts, so refresh() can start it. */
    protected boolean loadOver = true;
    /**
     * Holds the observers that the list registers through registerDataSetObserver;
     * notifyDataSetChanged and notifyDataSetInvalidated pass their events to all of them.
     */
    private final DataSetObservable dataSetObservable = new DataSetObservable();
    // 获取数据是否已经有错
    protected String errorMsg;
    protected StickyListHeadersListView listView;
    protected TextView emptyView;
    protected View loadingView;
    protected boolean loading;
    /**
     * Backing list read by getCount and getItem; a successful refresh clears it, and appendItems
     * grows it.
     */
    protected List<T> items = new ArrayList<T>();
    private final Object lock = new Object();
    /**
     * Starts true, so the first load clears items and may show the loading view. onPostExecute
     * sets it false, so later loads append unless refresh() sets it again.
     */
    protected boolean isRefresh = true;
    protected boolean loadPending = false;
    protected List<T> cachedItems = new ArrayList<T>();
    protected int pageSize = 200;
    /**
     * Computed in onPreExecute: true only while the list has no adapter yet, which means no result
     * has been bound so far.
     */
    protected boolean firstLoad;
    /**
     * After a load with a bound adapter that is not an empty refresh, onPostExecute leaves this
     * true; a refresh always leaves it false.
     */
    protected boolean endReached = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (StickyListHeadersListView) view
                .findViewById(android.R.id.list);
        loadingView = view.findViewById(R.id.loading);
        emptyView = (TextView) view.findViewById(R.id.nodata);
    }

    /**
     * One-shot load: onPreExecute and onPostExecute touch views and flags, while doInBackground
     * only calls loadData(). A new instance is built for each load.
     */
    protected class LoadTask extends ThreadTask<Void, Void, List<T>> {
        @Override
        protected void onPreExecute() {
            firstLoad = listView != null
                    && listView.getAdapter() == null;
            // Cleared here and set back only at the end of onPostExecute, so refresh() calls made
            // during a load are ignored.
            loadOver = false;
            // The loading view replaces the list only on the first refresh; later refreshes keep
            // the current list visible while they load.
            if (isRefresh && loadingView != null && listView != null
                    && firstLoad) {
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            }
            onLoadStart();
            // Cleared after onLoadStart, so that hook still sees the previous load's error.
            errorMsg = "";
        };

        @Override
        protected List<T> doInBackground(Void... params) {
            List<T> data = null;
            try {
                // Any exception is caught here: the result stays null, and only the exception's
                // message reaches onLoadResult through errorMsg.
                data = loadData();
            } catch (Exception e) {
                e.printStackTrace();
                if (e != null) {
                    errorMsg = e.getMessage();
                }
            }
            return data;
        }

        @Override
        protected void onPostExecute(List<T> result) {
            // Runs before the visibility changes, so the empty check below reads the size of the
            // already updated items.
            onLoadResult(result, errorMsg);

            if (loadingView != null) {
                listView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            // Only a refresh that ends with no items shows the empty view; an empty page from a
            // later load keeps the list visible.
            if (isRefresh && (emptyView != null) && items.size() == 0) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            } else {
                if (!endReached && !firstLoad) {
                    endReached = true;
                }
            }
            // Clearing isRefresh makes every following LoadTask an append until refresh() sets it
            // again.
            if (isRefresh) {
                isRefresh = false;
                endReached = false;
            }
            // Reset after the result is applied, so a refresh() call from onLoadFinished can start
            // the next load.
            loadOver = true;
            loadPending = false;
            loading = false;
            onLoadFinished();
        }
    }

    /**
     * Called from LoadTask.doInBackground; a thrown exception becomes the error message passed to
     * onLoadResult.
     */
    protected abstract List<T> loadData() throws Exception;

    /**
     * Does nothing while a load is running. Otherwise the new load replaces items, but only if it
     * succeeds.
     */
    public void refresh() {
        if (loadOver) {
            isRefresh = true;
            new LoadTask().execute();
        }
    }

    /**
     * Adds new items to list
     *
     * @param newItems
     */
    protected void appendItems(Collection<? extends T> newItems) {
        synchronized (lock) {
            items.addAll(newItems);
        }
    }

    protected void onLoadStart() {

    }

    protected void onLoadFinished() {
    }

    @Override
    public void update(Observable observable, Object data) {
    }

    /**
     * Called from load task to assign data to adapter
     *
     * @param x
     */
    protected void onLoadResult(List<T> x, String errorMsg) {
        // On failure the old items are kept and the toast shows only when the fragment is attached
        // and visible to the user. On success a refresh replaces items, and any other load appends
        // its page.
        if (StringUtils.isNotEmpty(errorMsg)) {
            this.errorMsg = "error";
            if (getUserVisibleHint() && isAdded()) {
                ToastUtils.showNetworkError();
            }
        } else {
            if (isRefresh) {
                items.clear();
            }
            if (x != null && x.size() > 0) {
                appendItems(x);
            }
        }
        // Set adapter and show list
        if (listView.getAdapter() == null) {
            // The first result makes this fragment the list's adapter; later results only notify
            // observers, because the list already holds this adapter.
            listView.setAdapter(this);
        } else {
            notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        if (dataSetObservable != null) {
            dataSetObservable.notifyChanged();
        }
    }

    public void notifyDataSetInvalidated() {
        if (dataSetObservable != null) {
            dataSetObservable.notifyInvalidated();
        }
    }

    /**
     * A single flag, not a count: after two registrations the first unregister clears it, and the
     * second unregister is skipped.
     */
    private boolean observerRegistered;

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (dataSetObservable != null) {
            dataSetObservable.registerObserver(observer);
        }
        observerRegistered = true;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observerRegistered) {
            observerRegistered = false;
            if (dataSetObservable != null) {
                dataSetObservable.unregisterObserver(observer);
            }
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions return null instead of throwing, for example position 5 on a
        // 5-item list.
        return items != null && position >= 0 && position < items.size() ? items
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0, which matches hasStableIds() returning false.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}

/*
 * Base fragment that serves as the Adapter for a swipeable card stack, loading cards page by page
 * through loadPage(offset, limit). LoadTask resets paging on a refresh and fetches the page.
 * handleResult then appends it, binds or notifies the fling view, advances page and decides
 * endReached. The fling view drives further loads: onCardExited drops the front item, and
 * onAdapterAboutToEmpty starts the next load through reloadIfNeeded once both counts reach zero.
 * startLoad, refresh and reloadIfNeeded all check loadOver, so a new load starts only when it is
 * true.
 */
package com.yixia.videoeditor.ui.base.fragment;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.ui.widget.flingswipe.SwipeFlingAdapterView;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;

/**
 * Swipeable card list that loads its items page by page
 *
 * @param <T>
 *            list item type
 */
public abstract class FragmentSwipeCardList<T> extends FragmentBase implements
        Adapter, SwipeFlingAdapterView.FlingListener {

    /**
     * Set false in onPreExecute and back to true in both handleResult and onPostExecute.
     */
    protected boolean loadOver = true;
    private final DataSetObservable dataSetObservable = new DataSetObservable();
    // 获取数据是否已经有错
    protected String errorMsg;
    protected SwipeFlingAdapterView flingView;
    protected TextView emptyView;
    protected View loadingView;
    protected boolean loading;
    protected List<T> items = new ArrayList<T>();
    private final Object lock = new Object();
    /**
     * Starts true, so the first load resets paging and clears items. onPostExecute clears it and
     * nothing in this class sets it again, so every later load appends.
     */
    protected boolean isRefresh = true;
    protected boolean loadPending = false;
    protected List<T> cachedItems = new ArrayList<T>();
    protected int pageSize = 200;
    protected boolean firstLoad;
    /**
     * Set by onPostExecute after a load with a bound adapter that is not an empty refresh; reset
     * by every refresh.
     */
    protected boolean endOfPage;
    /** Data is offline */
    protected boolean isOffline;
    /**
     * Decided in handleResult after an empty page that is not a refresh: true when the network is
     * available or isOffline is set, false on an error. While it is true, reloadIfNeeded starts
     * nothing.
     */
    protected boolean endReached;
    /**
     * Reset to 0 by resetPaging on a refresh; this class never advances it, while page grows by
     * one for each non-empty page.
     */
    protected int offset = 0;
    protected int limit = 20;
    protected int page = 1;
    protected boolean canLoadMore = true;
    protected int currentIndex = -1;
    protected int requestCode = 10004;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        flingView = (SwipeFlingAdapterView) view
                .findViewById(android.R.id.list);
        // Registers this fragment for the onCardExited and onAdapterAboutToEmpty callbacks defined
        // below.
        flingView.setFlingListener(this);

        loadingView = view.findViewById(R.id.loading);
        emptyView = (TextView) view.findViewById(R.id.nodata);
    }

    /**
     * Used by reloadIfNeeded; starts a load only when none is running.
     */
    protected void startLoad() {
        if (loadOver) {
            new LoadTask().execute();
        } else if (loadPending) {

        }
    }

    protected class LoadTask extends ThreadTask<Void, Void, List<T>> {
        @Override
        protected void onPreExecute() {
            // True only before this fragment has been set as the fling view's adapter, which means
            // before the first result.
            firstLoad = flingView != null
                    && flingView.getAdapter() == null;
            loadOver = false;
            if (isRefresh && loadingView != null && flingView != null
                    && firstLoad) {
                flingView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            }
            // 重置分页信息
            resetPaging();
            errorMsg = "";
        };

        @Override
        protected List<T> doInBackground(Void... params) {
            List<T> data = null;
            try {
                // By default loadData calls loadPage(offset, limit); an exception leaves a null
                // page and its message in errorMsg.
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
            // handleResult runs first, so the visibility checks below read the updated items.
            handleResult(result, errorMsg);

            if (loadingView != null) {
                flingView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            // Only a refresh that ends with no items shows the empty view instead of the cards.
            if (isRefresh && (emptyView != null) && items.size() == 0) {
                flingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            } else {
                if (!endOfPage && !firstLoad) {
                    endOfPage = true;
                }
            }
            if (isRefresh) {
                isRefresh = false;
                endOfPage = false;
            }
            loadOver = true;
            loadPending = false;
            loading = false;
            // Subclass hook, called after the views and every load flag are settled.
            onDataReady();
        }
    }

    protected void onDataReady() {

    }

    /**
     * With the default fields, the first load requests loadPage(0, 20).
     */
    protected List<T> loadData() throws Exception {
        return loadPage(offset, limit);
    }

    /**
     * Does not set isRefresh, so after the first load it appends a page and keeps the paging
     * state.
     */
    public void refresh() {
        if (loadOver) {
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

    @Override
    public void update(Observable observable, Object data) {
    }

    /**
     * Called from load task to assign data to adapter
     *
     * @param x
     */
    protected void handleResult(List<T> x, String errorMsg) {
        // On an error the current cards stay; otherwise a refresh clears them before the page is
        // appended.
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
        if (flingView.getAdapter() == null) {
            // The first result makes this fragment the fling view's adapter; later results notify
            // the registered observers.
            flingView.setAdapter(this);
        } else {
            notifyItemsChanged();
            notifyItemsChanged();
        }

        // Receives the raw error message passed in, not the "error" value stored in the field
        // above.
        onPageLoaded(x, errorMsg);

        // Example: a later load returns an empty list with no error while the network is
        // available, so endReached becomes true and loading stops. With no network and isOffline
        // false, endReached stays false and errorMsg becomes "error", which also keeps
        // onAdapterAboutToEmpty from reloading until the next load clears it.
        if ((x == null || (x != null && x.size() == 0))
                && !isRefresh) {
            if (StringUtils.isNotEmpty(errorMsg)) {
                endReached = false;
            } else if (NetworkUtils.isNetworkAvailable(getActivity()) || isOffline) {
                endReached = true;
            } else {
                endReached = false;
                this.errorMsg = "error";
            }
        }

        loadOver = true;
    }

    /** Called when page is loaded */
    protected void onPageLoaded(List<T> data, String errorMsg) {
        // page counts non-empty pages: it is 1 after a refresh, and two non-empty pages raise it
        // to 3.
        if (data != null && data.size() > 0) {
            page++;
        }
    }

    /** Reset all paging related params */
    protected void resetPaging() {
        // Only a refresh resets paging; ordinary loads keep offset, page and endReached.
        if (isRefresh) {
            offset = 0;
            page = 1;
            endReached = false;
        }
    }

    /**
     * Called from the load task with the current offset and limit fields.
     */
    protected abstract List<T> loadPage(int offset, int limit) throws Exception;

    public void notifyItemsChanged() {
        if (dataSetObservable != null) {
            dataSetObservable.notifyChanged();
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
        // Out-of-range positions return null instead of throwing.
        return items != null && position >= 0 && position < items.size() ? items
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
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

    protected boolean getEndReached() {
        return endReached;
    }

    protected void reloadIfNeeded() {
        // Skips when a load is running, when the view is missing, or when an empty page has
        // already set endReached.
        if (loadOver && flingView != null) {
            if (!getEndReached()) {
                startLoad();
                loadOver = false;
            }
        }
    }

    @Override
    public void onCardExited() {
        // Removes the first item as the card that left and notifies observers; on an empty list it
        // does nothing.
        if (items != null && items.size() > 0) {
            items.remove(0);
            notifyItemsChanged();
        }
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        // Never reloads while the last load left an error message, and reloads only when both the
        // fling view and this adapter report zero items.
        if (StringUtils.isEmpty(errorMsg)) {
            if (itemsInAdapter == 0 && getCount() == 0) {
                // Reaching end of list
                reloadIfNeeded();
            }
        }
    }

}

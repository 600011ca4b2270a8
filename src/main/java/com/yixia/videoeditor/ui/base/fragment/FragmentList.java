/*
 * Builds a fragment that is its own ListAdapter over the items list and fills it through LoadTask,
 * which calls loadItems in doInBackgroundTask. When a load completes, onDataLoaded merges the
 * result and attaches this adapter to a ListView or GridView, or else notifies its observers; the
 * task then switches the loading, empty and list views. Subclasses supply loadItems and getView.
 * firstPage decides whether a result replaces or extends items, and isLoadOver stops a second load
 * from starting while one runs.
 */
package com.yixia.videoeditor.ui.base.fragment;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;

public abstract class FragmentList<T> extends FragmentBase implements
        ListAdapter {
    /**
     * True when a load starts before any adapter is attached to the list.
     */
    protected boolean isFirstLoad;
    protected View loadingView;
    protected TextView emptyView;
    protected AbsListView listView;
    /**
     * A single flag, not a count of observers.
     */
    private boolean observerRegistered;

    protected String errorMessage;

    private final DataSetObservable dataSetObservable = new DataSetObservable();

    protected List<T> items = new ArrayList<T>();

    protected boolean refreshing;

    /**
     * Guards the add, remove and clear helpers on items.
     */
    private final Object itemsLock = new Object();

    protected boolean firstPage = true;
    protected boolean loading = false;

    protected List<T> cachedItems = new ArrayList<T>();

    protected int pageSize = 200;

    protected boolean hasReachedEnd = false;
    /**
     * True while no LoadTask runs; loadData and refresh start a task only then.
     */
    protected boolean isLoadOver = true;

    protected abstract List<T> loadItems() throws Exception;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.listView = (AbsListView) view.findViewById(android.R.id.list);
        this.loadingView = view.findViewById(R.id.loading);
        this.emptyView = (TextView) view.findViewById(R.id.nodata);
    }

    protected void loadData() {
        // While a load runs, nothing new starts.
        if (!isLoadOver) {
            if (!loading) {
            }
        } else {
            new LoadTask().execute();
        }
    }

    protected void onPreLoad() {
    }

    protected void onDataLoaded(List<T> items, String errorMessage) {
        Logger.debug("listloader", "加载完成");
        // On error the shown items stay as they are and errorMessage is replaced by "error"; the
        // toast appears only when the fragment is visible and attached.
        if (StringUtils.isNotEmpty(errorMessage)) {
            this.errorMessage = "error";
            if (getUserVisibleHint() && this.isAdded()) {
                ToastUtils2.showNetworkError();
            }
        } else {
            // The first page replaces the list and later pages append to it.
            if (firstPage) {
                this.items.clear();
            }
            if (items != null && items.size() > 0) {
                addItems(items);
            }
        }

        if (this.listView instanceof ListView) {
            Logger.debug("listloader", "开始适配");
            // The first result attaches this fragment as the adapter, and each later one notifies
            // the attached view instead.
            if (this.listView.getAdapter() == null) {
                ((ListView) this.listView).setAdapter(this);

            } else {
                this.notifyDataChanged();

            }
        } else if (this.listView instanceof GridView) {
            if (this.listView.getAdapter() == null) {
                ((GridView) this.listView).setAdapter(this);
            } else {
                this.notifyDataChanged();
            }
        }
    }

    protected void onPostLoad() {

    }

    protected class LoadTask extends BaseAsyncTask<Void, Void, List<T>> {

        @Override
        protected void onPreExecuteTask() {
            if (!NetworkUtils.isNetworkAvailable(
                    VideoApplication.getAppContext())) {
                ToastUtils2.showNetworkError();
            }
            // Measured before the load, so it tells whether this is the very first fill of the
            // list.
            isFirstLoad = listView != null && listView.getAdapter() == null;
            // Set before any work so loadData and refresh ignore calls until onPostExecuteTask
            // restores it.
            isLoadOver = false;
            if (firstPage && loadingView != null && listView != null
                    && isFirstLoad) {
                loadingView.setVisibility(View.VISIBLE);
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            }
            onPreLoad();
            // Cleared before the background call so an earlier failure does not mark this load as
            // failed.
            errorMessage = "";
        }

        @Override
        protected List<T> doInBackgroundTask(Void... params) {
            List<T> items = null;
            try {
                items = loadItems();
            } catch (Exception e) {
                e.printStackTrace();
                // The exception message becomes errorMessage and the result stays null; an
                // exception without a message leaves errorMessage null, so onDataLoaded treats the
                // load as a success with no items.
                errorMessage = e == null ? null : e.getMessage();
            }
            return items;
        }

        @Override
        protected void onPostExecuteTask(List<T> result) {
            loaded = true;
            onDataLoaded(result, errorMessage);
            if (loadingView != null) {
                listView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            // Tests the merged items field, not result, so an empty first page shows the empty
            // view and hides the list.
            if (firstPage && emptyView != null && items.size() == 0) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            } else {
                // After a later page, or a first page once an adapter existed, this sets
                // hasReachedEnd; the firstPage block below resets it to false for first-page
                // loads.
                if (!hasReachedEnd && !isFirstLoad) {
                    hasReachedEnd = true;
                }

            }
            if (firstPage) {
                // Cleared once the first load completes, so later loads append until refresh sets
                // it again.
                firstPage = false;
                hasReachedEnd = false;
            }
            isLoadOver = true;
            loading = false;
            refreshing = false;
            onPostLoad();
        }

    }

    public void refresh() {
        // A refresh requested during a running load is ignored, not queued.
        if (isLoadOver) {
            firstPage = true;
            new LoadTask().execute();
        }
    }

    protected void removeItemAt(int position) {
        synchronized (itemsLock) {
            // An index at or past the end is ignored.
            if (position < items.size()) {
                items.remove(position);
            }
        }
    }

    protected void removeItem(T item) {
        synchronized (itemsLock) {
            if (item != null) {
                // Removes only the first element equal to item.
                items.remove(item);
            }
        }
    }

    protected void addItems(Collection<? extends T> items) {
        synchronized (itemsLock) {
            this.items.addAll(items);
        }
    }

    protected void clearItems() {
        synchronized (itemsLock) {
            this.items.clear();
        }
    }

    public void notifyDataChanged() {
        if (dataSetObservable != null) {
            // The observers are the list views this adapter is attached to, which then redraw.
            this.dataSetObservable.notifyChanged();
        }
    }

    public void notifyDataInvalidated() {
        if (dataSetObservable != null) {
            this.dataSetObservable.notifyInvalidated();
        }
    }

    @Override
    public void update(Observable observable, Object data) {

    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (dataSetObservable != null) {
            this.dataSetObservable.registerObserver(observer);
        }
        this.observerRegistered = true;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A second unregister after the flag was cleared is ignored.
        if (this.observerRegistered) {
            this.observerRegistered = false;
            if (dataSetObservable != null) {
                this.dataSetObservable.unregisterObserver(observer);
            }
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return items != null && position >= 0 && position < items.size() ? items
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every id is 0, matching hasStableIds returning false.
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
        // Always false, so an AdapterView empty view never appears through this adapter; emptyView
        // visibility is set in onPostExecuteTask instead.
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

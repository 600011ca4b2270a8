package com.yixia.videoeditor.ui.base.list;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.base.common.manager.PageStatsManager;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.ui.base.fragment.BackPressHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * A fragment that is its own ListAdapter: refresh() runs loadData off the main thread, then
 * onLoadResult puts the rows in dataList and onDataLoaded shows the list, or the empty view when
 * nothing came. Subclasses supply loadData and getView.
 */
public abstract class BaseListFragment<T> extends BackPressHandler implements ListAdapter, Observer {

    protected AbsListView listView;
    protected View loadingView;
    protected TextView emptyView;
    protected List<T> dataList = new ArrayList<T>();
    /** True while a load runs. */
    protected boolean isLoading;
    /** A refresh was asked for while a load ran: it runs once that load has ended. */
    private boolean refreshAgain;
    protected int currentPage = 1;
    protected int pageSize = 20;
    protected TextView titleView;
    protected TextView titleLeftView;
    protected LayoutInflater layoutInflater;
    /** The title bar's right text, where a page offers to skip. */
    protected TextView skipView;
    protected View retryView;

    private final DataSetObservable dataSetObservable = new DataSetObservable();

    protected List<T> loadData() throws Exception {
        return loadData(currentPage, pageSize);
    }

    /** One page of rows, for the pages that load by page. */
    protected List<T> loadData(int page, int size) throws Exception {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (AbsListView) view.findViewById(android.R.id.list);
        loadingView = view.findViewById(R.id.loading);
        emptyView = (TextView) view.findViewById(R.id.nodata);
        skipView = titleRightText;
        retryView = view.findViewById(R.id.retry);
        titleView = titleText;
        titleLeftView = titleLeftText;
        layoutInflater = inflater;
        if (listView != null) {
            listView.setAdapter(this);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int headers = parent instanceof ListView ? ((ListView) parent).getHeaderViewsCount() : 0;
                    onListItemClick(parent, view, position - headers, id);
                }
            });
        }
    }

    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void refresh() {
        if (isLoading) {
            refreshAgain = true;
            return;
        }
        new ThreadTask<Void, Void, List<T>>() {
            private String error;

            @Override
            protected void onPreExecute() {
                isLoading = true;
                refreshAgain = false;
                onLoading();
            }

            @Override
            protected List<T> doInBackground(Void... params) {
                try {
                    return loadData();
                } catch (Exception e) {
                    error = e.getMessage() == null ? "error" : e.getMessage();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<T> result) {
                isLoading = false;
                onLoadResult(result, error);
                if (refreshAgain && isAdded()) {
                    refresh();
                }
            }
        }.execute();
    }

    public void refreshData() {
        refresh();
    }

    /** Before a load starts. */
    protected void onLoading() {
    }

    /** A load ended: the rows replace dataList unless it failed. */
    protected void onLoadResult(List<T> list, String error) {
        if (error == null) {
            dataList.clear();
            if (list != null) {
                dataList.addAll(list);
            }
            notifyDataChanged();
        }
        onDataLoaded();
    }

    /** The list or the empty view is shown, by whether dataList has rows. */
    protected void onDataLoaded() {
        boolean empty = dataList.isEmpty();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (listView != null) {
            listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
    }

    public void notifyDataChanged() {
        dataSetObservable.notifyChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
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
        return dataList.isEmpty();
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

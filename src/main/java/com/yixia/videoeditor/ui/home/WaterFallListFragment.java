package com.yixia.videoeditor.ui.home;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.base.fragment.FragmentBase;
import com.yixia.videoeditor.ui.view.waterfall.WaterFallListView;
import com.yixia.videoeditor.ui.view.waterfall.WaterFallRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A waterfall list of videos: loadList gives one page (refresh 1 for the first page, cursor the
 * page number), a pull reloads from the first page, reaching the end asks for the next one.
 * onBindItem dresses a row, onItemClick opens one. The layout holds the list (listview), the
 * empty view (nodata) and the progress (loading).
 */
public abstract class WaterFallListFragment extends FragmentBase implements ListAdapter {

    protected WaterFallListView listView;
    protected View noDataView;
    protected View progressView;
    protected List<POChannel> dataList = new ArrayList<POChannel>();
    /** The page the next load asks for, from 1. */
    protected int page = 1;
    /** The next load starts the list anew. */
    protected boolean isRefresh = true;
    /** The server's error code of the last load, when it refused. */
    protected String errorCode;
    protected int pageId;
    protected int referPageId;
    protected int pageSource;
    protected int shareSource;
    private boolean loading;
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    private final WaterFallRefreshListView.OnRefreshListener pullRefreshListener = new WaterFallRefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            isRefresh = true;
            loadData();
        }
    };

    protected abstract List<POChannel> loadList(int refresh, int cursor) throws Exception;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (WaterFallListView) view.findViewById(R.id.listview);
        noDataView = view.findViewById(R.id.nodata);
        progressView = view.findViewById(R.id.loading);
        listView.setAdapter(this);
        listView.setOnRefreshListener(pullRefreshListener);
        listView.setOnLoadMoreListener(new WaterFallListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                loadData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < dataList.size()) {
                    WaterFallListFragment.this.onItemClick(dataList.get(index), index);
                }
            }
        });
    }

    /** The page ids this screen reports with. */
    protected void initData(int pageId, int referPageId) {
        this.pageId = pageId;
        this.referPageId = referPageId;
    }

    /** Loads the next page (the first when isRefresh), unless one is loading. */
    public void loadData() {
        if (loading) {
            return;
        }
        loading = true;
        if (isRefresh) {
            page = 1;
        }
        final int refresh = isRefresh ? 1 : 0;
        final int cursor = page;
        new AsyncTask<Void, Void, List<POChannel>>() {
            private String error;

            @Override
            protected List<POChannel> doInBackground(Void... params) {
                try {
                    return loadList(refresh, cursor);
                } catch (Exception e) {
                    error = e.getMessage();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<POChannel> result) {
                loading = false;
                isRefresh = refresh == 1;
                if (isAdded()) {
                    onLoadComplete(result, error);
                    onLoadFinished(result);
                }
            }
        }.execute();
    }

    /** A page came (null when it failed, error saying why): a first page replaces the rows. */
    protected void onLoadComplete(List<POChannel> data, String error) {
        if (isRefresh && data != null) {
            dataList.clear();
        }
        if (data != null && data.size() > 0) {
            dataList.addAll(data);
            page++;
        }
        listView.setPageEnd(data == null || data.isEmpty());
        notifyDataChanged();
    }

    /** After each load: the pull header closes and the progress goes. */
    protected void onLoadFinished(List<POChannel> data) {
        listView.resetState();
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /** The rows from position on, at most a page of ten, for the player to go through. */
    public List<POChannel> getChannelsFrom(int position) {
        List<POChannel> channels = new ArrayList<POChannel>();
        for (int i = position; i >= 0 && i < dataList.size() && i < position + 10; i++) {
            if (dataList.get(i) != null) {
                channels.add(dataList.get(i));
            }
        }
        return channels;
    }

    protected void onItemClick(POChannel channel, int position) {
    }

    /** Dresses the row at position beyond its cover and title. */
    protected void onBindItem(int position, int viewType, ChannelViewHolder holder) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.waterfall_channel_item, parent, false);
            holder = new ChannelViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position));
        onBindItem(position, getItemViewType(position), holder);
        return convertView;
    }

    public void notifyDataChanged() {
        dataSetObservable.notifyChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public POChannel getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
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

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }
}

package com.yixia.videoeditor.videoplay.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.base.fragment.FragmentBase;
import com.yixia.videoeditor.ui.home.ChannelViewHolder;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of videos (views listview, a PullRefreshAndLoadMoreListView, loading, nodata,
 * titleRight): loadChannels(page, pageSize) runs off the main thread, page by page from 1; a pull
 * reloads from page 1, the list's end asks the next page (isLoadMore). onDataLoaded gets each page
 * (null and the error text when it failed), adds it and shows the list or the no-data view.
 * Rows are waterfall_channel_item cards.
 */
public abstract class BaseListFragment extends FragmentBase {
    protected int page = 1;
    protected int pageSize = 20;
    protected boolean isLoadMore;
    protected ListView listView;
    protected View noDataView;
    protected ImageView titleRight;
    protected final List<POChannel> items = new ArrayList<POChannel>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected abstract List<POChannel> loadChannels(int direct, int item) throws Exception;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.listview);
        loadingView = view.findViewById(R.id.loading);
        noDataView = view.findViewById(R.id.nodata);
        titleRight = (ImageView) view.findViewById(R.id.titleRight);
        listView.setAdapter(adapter);
        if (listView instanceof PullRefreshAndLoadMoreListView) {
            ((PullRefreshAndLoadMoreListView) listView).setOnRefreshListener(this::reload);
            ((PullRefreshAndLoadMoreListView) listView).setOnLoadMoreListener(this::loadMore);
        }
        load();
    }

    /** From the first page again. */
    public void reload() {
        page = 1;
        isLoadMore = false;
        load();
    }

    protected void loadMore() {
        page++;
        isLoadMore = true;
        load();
    }

    private void load() {
        if (loadingView != null && items.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
        }
        final int current = page;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<POChannel> result = null;
                String error = null;
                try {
                    result = loadChannels(current, pageSize);
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final List<POChannel> loaded = result;
                final String failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            onDataLoaded(loaded, failure);
                        }
                    }
                });
            }
        }).start();
    }

    protected void onDataLoaded(List<POChannel> result, String resultSrc) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (!isLoadMore) {
            items.clear();
        }
        if (result != null) {
            items.addAll(result);
        } else if (isLoadMore) {
            page--;
        }
        adapter.notifyDataSetChanged();
        if (listView instanceof PullRefreshAndLoadMoreListView) {
            ((PullRefreshAndLoadMoreListView) listView).onRefreshComplete();
        }
        if (noDataView != null) {
            noDataView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public POChannel getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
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
            return convertView;
        }
    };
}

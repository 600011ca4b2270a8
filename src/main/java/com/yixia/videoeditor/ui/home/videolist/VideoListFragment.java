package com.yixia.videoeditor.ui.home.videolist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.base.fragment.FragmentBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A video list page: loadData asks loadChannels(page, pageSize) off the main thread, adds what
 * comes to items and shows it with showList (the list when it holds any, else the empty view).
 * The rows come from createAdapter's adapter (none leaves the list bare), the header from
 * createHeaderView. Views: listview, loading, nodata.
 */
public abstract class VideoListFragment<T> extends FragmentBase {
    protected int page = 1;
    protected int pageSize = 20;
    protected final List<T> items = new ArrayList<T>();
    protected ListView listView;
    protected View contentView;
    protected View emptyView;
    protected VideoListAdapter adapter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract VideoListAdapter createAdapter();

    public abstract T getItem(int position);

    protected abstract View createHeaderView();

    protected abstract List<T> loadChannels(int page, int pageSize) throws Exception;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.listview);
        contentView = listView;
        loadingView = view.findViewById(R.id.loading);
        emptyView = view.findViewById(R.id.nodata);
        View header = createHeaderView();
        if (header != null) {
            listView.addHeaderView(header);
        }
    }

    protected void loadData() {
        loadingView.setVisibility(View.VISIBLE);
        final int current = page;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<T> result;
                try {
                    result = loadChannels(current, pageSize);
                } catch (Exception e) {
                    result = null;
                }
                final List<T> loadedPage = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        if (loadedPage != null) {
                            items.addAll(loadedPage);
                        }
                        showList();
                    }
                });
            }
        }).start();
    }

    protected void showList() {
        loadingView.setVisibility(View.GONE);
        if (adapter == null) {
            adapter = createAdapter();
            if (adapter != null) {
                listView.setAdapter(adapter);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        boolean empty = items.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        contentView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /** The list's rows: one per item. */
    public abstract class VideoListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return VideoListFragment.this.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}

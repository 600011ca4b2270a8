package com.yixia.videoeditor.home.waterfall;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.PODoubleChannel;
import com.yixia.videoeditor.ui.base.fragment.FragmentBase;
import com.yixia.videoeditor.ui.view.waterfall.WaterFallListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of two channels under a title bar (back, title, a right button), loaded page by page in
 * the background: loadData gives the rows of page nowPage, bindViewHolder dresses a row,
 * onDataLoaded follows each page. A tapped cell (its tag: the channel's index, two to a row) goes
 * to onChannelClick; at the list's end the next page loads, until one comes back empty.
 */
public abstract class WaterfallFragment extends FragmentBase {

    protected View titleLeft;
    protected TextView titleText;
    protected TextView titleRight;
    protected WaterFallListView listView;
    protected View progressView;
    protected List<PODoubleChannel> dataList = new ArrayList<PODoubleChannel>();
    protected int nowPage = 1;
    protected int pageTime;
    private boolean loading;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public PODoubleChannel getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WaterfallViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.waterfall_double_item, parent, false);
                holder = new WaterfallViewHolder(convertView);
                holder.leftItem.setOnClickListener(cellClickListener);
                holder.rightItem.setOnClickListener(cellClickListener);
                convertView.setTag(holder);
            } else {
                holder = (WaterfallViewHolder) convertView.getTag();
            }
            bindViewHolder(position, 0, holder);
            return convertView;
        }
    };

    private final View.OnClickListener cellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            if (index / 2 < dataList.size() && dataList.get(index / 2).channleDouble != null) {
                PODoubleChannel.POChannelArr row = dataList.get(index / 2).channleDouble;
                POChannel channel = index % 2 == 0 ? row.poChannel1 : row.poChannel2;
                if (channel != null) {
                    onChannelClick(channel, index);
                }
            }
        }
    };

    protected abstract List<PODoubleChannel> loadData(int nowPage, int pageTime) throws Exception;

    protected abstract void bindViewHolder(int position, int itemViewType, WaterfallViewHolder holder);

    protected void onChannelClick(POChannel channel, int position) {
    }

    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleLeft = view.findViewById(R.id.titleLeft);
        titleText = (TextView) view.findViewById(R.id.titleText);
        titleRight = (TextView) view.findViewById(R.id.titleRight);
        progressView = view.findViewById(R.id.loading);
        listView = (WaterFallListView) view.findViewById(R.id.listview);
        listView.setColumnNumber(1);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new WaterFallListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                load(nowPage + 1);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                WaterfallFragment.this.onItemClick(parent, v, position, id);
            }
        });
    }

    public PODoubleChannel getItem(int position) {
        return dataList.get(position);
    }

    /** Loads the first page again. */
    public void refresh() {
        load(1);
    }

    private void load(final int page) {
        if (loading) {
            return;
        }
        loading = true;
        nowPage = page;
        if (progressView != null && dataList.isEmpty()) {
            progressView.setVisibility(View.VISIBLE);
        }
        new AsyncTask<Void, Void, List<PODoubleChannel>>() {
            @Override
            protected List<PODoubleChannel> doInBackground(Void... params) {
                try {
                    return loadData(nowPage, pageTime);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<PODoubleChannel> result) {
                loading = false;
                if (isAdded()) {
                    onDataLoaded(result, String.valueOf(pageTime));
                }
            }
        }.execute();
    }

    /** A page came (null when it failed): the first page replaces the rows, a later one adds to them. */
    protected void onDataLoaded(List<PODoubleChannel> data, String timeBase) {
        if (nowPage == 1) {
            dataList.clear();
        }
        if (data != null) {
            dataList.addAll(data);
        } else if (nowPage > 1) {
            nowPage--;
        }
        listView.setPageEnd(data == null || data.isEmpty());
        listView.resetState();
        adapter.notifyDataSetChanged();
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }
}

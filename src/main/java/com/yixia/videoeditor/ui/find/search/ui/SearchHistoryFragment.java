package com.yixia.videoeditor.ui.find.search.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.find.search.api.SearchApi;
import com.yixia.videoeditor.ui.find.search.api.SearchResponse;
import com.yixia.videoeditor.ui.find.search.api.SearchUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：关键词 keyword 找到的用户（头部的用户卡片）和视频，可换排序。
 */
public class SearchHistoryFragment extends Fragment implements SearchResultHeaderView.OnSortSelectedListener {

    public String keyword;
    private int sortType = 1;
    private SearchResultHeaderView header;
    private TextView emptyView;
    private final List<POChannel> videos = new ArrayList<POChannel>();
    private final VideoAdapter adapter = new VideoAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_find_history, container, false);
        ListView listView = (ListView) view.findViewById(R.id.search_result_list);
        emptyView = (TextView) view.findViewById(R.id.search_result_empty);
        header = new SearchResultHeaderView(getActivity());
        header.setmTypeSelect(this);
        header.setUserInfoShow(false);
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
        // the header row (the user card) has no item, only the video rows open a detail
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Object video = parent.getItemAtPosition(position);
                if (video instanceof POChannel) VideoDetailActivity1.launch(getActivity(), (POChannel) video, false);
            }
        });
        return view;
    }

    /** 新的关键词从默认排序搜起 */
    public void search() {
        sortType = 1;
        if (header != null) header.resetSortText();
        load();
    }

    @Override
    public void onSortTypeSelected(int sortType) {
        this.sortType = sortType;
        load();
    }

    @Override
    public void onSortMenuToggle(boolean isOpen) {
    }

    private void load() {
        final String key = keyword;
        final int sort = sortType;
        new AsyncTask<Void, Void, SearchResponse>() {
            @Override
            protected SearchResponse doInBackground(Void... params) {
                return SearchApi.search(key, sort, 1);
            }

            @Override
            protected void onPostExecute(SearchResponse response) {
                // a reply to an older keyword or sort is dropped
                if (getView() == null || key == null || !key.equals(keyword) || sort != sortType) return;
                SearchUser user = response == null || response.getUser() == null ? null : response.getUser().getSpecialUser();
                if (user != null) header.bindUser(user, key);
                header.setUserInfoShow(user != null);
                videos.clear();
                if (response != null && response.getChannel() != null && response.getChannel().getList() != null) {
                    videos.addAll(response.getChannel().getList());
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(user == null && videos.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }

    private class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            POChannel video = videos.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(video.title);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(video.nick);
            return convertView;
        }
    }
}

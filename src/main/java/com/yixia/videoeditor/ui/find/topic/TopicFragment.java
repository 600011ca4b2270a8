package com.yixia.videoeditor.ui.find.topic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.TopicApi;
import com.yixia.videoeditor.ui.find.TopicNotExistException;
import com.yixia.videoeditor.api.result.TopicResult;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POFindTopic;

import java.util.List;

/**
 * 话题页的一个 tab：话题里的视频（type 2 热门，0 最新）。
 * 热门 tab 可以带上话题页已取到的第一页，其余自己取；取到的话题信息交给 TopicFragmentListener。
 */
public class TopicFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public interface TopicFragmentListener {
        void onTopicLoaded(POFindTopic topicData);
    }

    int type;
    String stpId;
    String stpName;
    List<POChannel> preloaded;

    private TopicFragmentListener listener;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private TextView emptyView;
    private ArrayAdapter<String> adapter;
    private boolean refreshEnabled = true;

    public TopicFragment setListener(TopicFragmentListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_videos, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.topic_refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnabled(refreshEnabled);
        listView = (ListView) view.findViewById(R.id.topic_video_list);
        emptyView = (TextView) view.findViewById(R.id.topic_video_empty);
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_private_message_talk, R.id.talk_text);
        listView.setAdapter(adapter);
        if (preloaded != null) {
            show(preloaded);
        } else {
            refresh(false);
        }
    }

    /** 只在 AppBar 完全展开时允许下拉刷新 */
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    @Override
    public void onRefresh() {
        refresh(true);
    }

    /** 重新取第一页；notify 为 true 时把话题信息交给 listener */
    public void refresh(final boolean notify) {
        if (getActivity() == null) {
            return;
        }
        new ThreadTask<Void, Void, TopicResult>() {
            @Override
            protected TopicResult doInBackground(Void... params) {
                try {
                    return TopicApi.getTopic(getActivity(), stpId, stpName, type, null, 1);
                } catch (Exception | TopicNotExistException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(TopicResult result) {
                if (getActivity() == null) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                if (result != null) {
                    show(result.result);
                    if (notify && listener != null) {
                        listener.onTopicLoaded(result.topic);
                    }
                }
            }
        }.execute();
    }

    private void show(List<POChannel> channels) {
        adapter.clear();
        for (POChannel channel : channels) {
            adapter.add(channel.title != null && channel.title.length() > 0 ? channel.title : channel.ftitle);
        }
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}

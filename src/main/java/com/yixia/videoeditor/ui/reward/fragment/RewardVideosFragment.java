package com.yixia.videoeditor.ui.reward.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.discovery.ui.callback.TabStripCallback;
import com.yixia.videoeditor.po.Reward.PORewardVideo;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.ui.view.ListCallbackHelper;

import java.util.List;

/**
 * A tab of a reward's page: the reward's videos in pages, each row its cover, author and likes; a
 * tap opens the video. The page above is told when a load ends (TabStripCallback) and scrolls its
 * header with this list.
 */
public abstract class RewardVideosFragment extends FragmentPagePull<PORewardVideo>
        implements ListCallbackHelper.OnListEventListener {

    /** The tab this list stands in. */
    protected int position;
    protected String rewardId;
    private TabStripCallback callback;
    private boolean shown;

    protected RewardVideosFragment(int position, String rewardId) {
        this.position = position;
        this.rewardId = rewardId;
    }

    public void setCallback(TabStripCallback callback) {
        this.callback = callback;
    }

    /** The page went on to another reward: the list loads that reward's videos. */
    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
        if (getView() != null) {
            refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_refresh_and_loadmore, container, false);
    }

    /** The tab came into view: its first page loads once. */
    public void onPageShown() {
        if (!shown && getView() != null) {
            shown = true;
            refresh();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView.setText(R.string.reward_videos_empty);
        if (position == 0) {
            onPageShown();
        }
    }

    @Override
    protected void onDataLoaded(List<PORewardVideo> items, String errorMessage) {
        super.onDataLoaded(items, errorMessage);
        if (callback != null) {
            callback.showTaskCountTip(position);
        }
    }

    @Override
    public View getListView() {
        return listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.reward_video_item, parent, false);
        }
        PORewardVideo video = getItem(position);
        ImageLoader.displayImage((SimpleDraweeView) convertView.findViewById(R.id.cover), video.pic);
        ((TextView) convertView.findViewById(R.id.nickname)).setText(video.nick);
        ((TextView) convertView.findViewById(R.id.like_count)).setText(String.valueOf(video.like_count));
        return convertView;
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        PORewardVideo video = getItem(position);
        if (video != null) {
            VideoDetailActivity1.launch(getActivity(), video, false);
        }
    }
}

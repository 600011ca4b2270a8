package com.yixia.videoeditor.ui.reward.fragment;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.RewardApi;
import com.yixia.videoeditor.po.Reward.PORewardVideo;
import com.yixia.videoeditor.po.Reward.PORewardVideos;

import java.util.ArrayList;
import java.util.List;

/**
 * A reward's videos in one order (sortKey "hot" or "all"), for the reward's page.
 */
public class RewardListFragment extends RewardVideosFragment {

    private String sortKey;

    public RewardListFragment() {
        super(0, null);
    }

    /** isMyReward and isActive: the reward is the signed-in user's own and still runs. */
    public RewardListFragment(int position, String sortKey, String rewardId, boolean isMyReward, boolean isActive) {
        super(position, rewardId);
        this.sortKey = sortKey;
    }

    @Override
    protected List<PORewardVideo> loadPage(int offset, int limit) throws Exception {
        PORewardVideos videos = RewardApi.getRewardVideos(getActivity(), VideoApplication.getSuid(), rewardId, sortKey,
                pageIndex, limit);
        return videos == null || videos.list == null ? new ArrayList<PORewardVideo>() : videos.list;
    }
}

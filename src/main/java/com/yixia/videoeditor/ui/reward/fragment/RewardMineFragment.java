package com.yixia.videoeditor.ui.reward.fragment;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.RewardApi;
import com.yixia.videoeditor.po.Reward.PORewardDetail;
import com.yixia.videoeditor.po.Reward.PORewardVideo;
import com.yixia.videoeditor.po.Reward.PORewardVideos;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's own videos in a reward, for the reward's page.
 */
public class RewardMineFragment extends RewardVideosFragment {

    private PORewardDetail rewardDetail;

    public RewardMineFragment() {
        super(0, null);
    }

    public RewardMineFragment(int position, String type, String rewardId) {
        super(position, rewardId);
    }

    public void setRewardDetail(PORewardDetail rewardDetail) {
        this.rewardDetail = rewardDetail;
    }

    /** The list again from its first page (a video of the user's was added or shared). */
    public void reload() {
        if (getView() != null) {
            refresh();
        }
    }

    @Override
    protected List<PORewardVideo> loadPage(int offset, int limit) throws Exception {
        String id = rewardDetail != null ? rewardDetail.srwid : rewardId;
        PORewardVideos videos = RewardApi.getRewardVideos(getActivity(), VideoApplication.getToken(), id,
                VideoApplication.getSuid(), pageIndex, limit, null);
        return videos == null || videos.list == null ? new ArrayList<PORewardVideo>() : videos.list;
    }
}

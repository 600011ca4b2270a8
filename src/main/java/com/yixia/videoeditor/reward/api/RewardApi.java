package com.yixia.videoeditor.reward.api;

import com.yixia.base.net.call.Api;
import com.yixia.base.net.call.ApiCall;
import com.yixia.bean.feed.base.RewardIsJoinedBean;

/**
 * The reward calls of the API client (ApiClientFactory.getClient().create(RewardApi.class)).
 */
public interface RewardApi {

    /** Whether the user of token already has a video in the reward srwid. */
    @Api(value = "reward_is_joined.json", params = {"srwid", "token"})
    ApiCall<RewardIsJoinedBean> getIsJoined(String srwid, String token);
}

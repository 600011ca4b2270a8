/*
 * Routes to the reward screens: the detail screen, by id under srwid or by a RewardDetailHeadBean,
 * and the list screen.
 */
package com.yixia.router;

import com.yixia.annotation.router.Param;
import com.yixia.annotation.router.Route;
import com.yixia.bean.feed.base.RewardDetailHeadBean;
import com.yixia.router.call.RouterCall;

public interface RewardRouter {

    @Route(value = "RewardDetailActivity")
    RouterCall startRewardDetailActivity(@Param(value = "srwid") String srwid);

    @Route(value = "RewardDetailActivity")
    RouterCall startRewardDetailActivity(@Param(value = "rewardDetailHeadBean") RewardDetailHeadBean detailBean);

    /**
     * The argument named needBack is sent under the key isIJoined.
     */
    @Route(value = "RewardListActivity")
    RouterCall startRewardListActivity(@Param(value = "isIJoined") boolean needBack);
}

/*
 * Declares small-video detail navigations as annotated methods. YxRouter.createRouterService turns
 * the interface into routes that return a RouterCall. Each @Route names the target and each @Param
 * names the key for its argument. Several methods share a target and differ only in the arguments
 * they pass.
 */
package com.yixia.router;

import com.yixia.annotation.router.Param;
import com.yixia.annotation.router.Route;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.router.call.RouterCall;

public interface SmallVideoFragmentRouter {

    @Route(value = "DisSmallVideoDetailActivity")
    RouterCall gotoDisSmallVideoDetailActivity(@Param(value = "smid") String smid);

    @Route(value = "SmallVideoAloneDetailActivity")
    RouterCall gotoDisSmallVideoAloneActivity(@Param(value = "smid") String smid);

    /**
     * Overload of the smid variant with the same target, passing a whole FeedBean under the "data"
     * key instead.
     */
    @Route(value = "DisSmallVideoDetailActivity")
    RouterCall gotoDisSmallVideoDetailActivity(@Param(value = "data") FeedBean data);

    @Route(value = "SmallVideoAloneDetailActivity")
    RouterCall gotoSmallVideoAloneActivityForReward(@Param(value = "data") FeedBean data
            , @Param(value = "reward") boolean reward);

    /**
     * Same name and target as the two-argument variant, plus the isNextPlay flag, which
     * DispatchVideoDetailInterceptor forwards when "noscroll" is set.
     */
    @Route(value = "SmallVideoAloneDetailActivity")
    RouterCall gotoSmallVideoAloneActivityForReward(@Param(value = "data") FeedBean data
            , @Param(value = "reward") boolean reward
            , @Param(value = "isNextPlay") boolean isNextPlay);

    @Route(value = "DisSmallVideoDetailActivity")
    RouterCall gotoSmallVideoDetailActivityForReward(@Param(value = "data") FeedBean data
            , @Param(value = "reward") boolean reward);
}

package com.yixia.router;

import com.yixia.annotation.router.g;
import com.yixia.annotation.router.h;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.router.call.RouterCall;

/**
 * Each method names a route target and its extra keys; two overloads may target one route with a
 * String smid or a FeedBean data.
 */
public interface SmallVideoFragmentRouter {

    @h(a = "DisSmallVideoDetailActivity")
    RouterCall gotoDisSmallVideoDetailActivity(@g(a = "smid") String smid);

    @h(a = "SmallVideoAloneDetailActivity")
    RouterCall gotoDisSmallVideoAloneActivity(@g(a = "smid") String smid);

    @h(a = "DisSmallVideoDetailActivity")
    RouterCall gotoDisSmallVideoDetailActivity(@g(a = "data") FeedBean data);

    @h(a = "SmallVideoAloneDetailActivity")
    RouterCall gotoSmallVideoAloneActivityForReward(@g(a = "data") FeedBean data
            , @g(a = "reward") boolean reward);

    /**
     * Same route as the two-argument overload, adding the isNextPlay extra.
     */
    @h(a = "SmallVideoAloneDetailActivity")
    RouterCall gotoSmallVideoAloneActivityForReward(@g(a = "data") FeedBean data
            , @g(a = "reward") boolean reward
            , @g(a = "isNextPlay") boolean isNextPlay);

    @h(a = "DisSmallVideoDetailActivity")
    RouterCall gotoSmallVideoDetailActivityForReward(@g(a = "data") FeedBean data
            , @g(a = "reward") boolean reward);
}

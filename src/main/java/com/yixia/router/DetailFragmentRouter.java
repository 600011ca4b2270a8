/*
 * Routes into DetailActivity, plus one route to the DetailFragmentRouter target. The overloads
 * differ only in which values they pass and under which keys. Each passes an id as smid or a whole
 * FeedBean as feedBean, with optional position, isCommentTop, width and height, reward, noscroll
 * and isNextPlay. Most carry @Intercept type 1 named dispatchDetailIntercept. Those passing width
 * and height name dispatchDetailInterceptwithsize instead, and the two AndInvalidIntercept methods
 * carry no @Intercept.
 */
package com.yixia.router;

import com.yixia.annotation.router.Intercept;
import com.yixia.annotation.router.Param;
import com.yixia.annotation.router.Route;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.router.call.RouterCall;

public interface DetailFragmentRouter {

    /**
     * Targets the route named DetailFragmentRouter rather than DetailActivity, and passes nothing.
     */
    @Route(value = "DetailFragmentRouter")
    RouterCall startInfoFragment();


    @Intercept(type = 1, name = "dispatchDetailIntercept")
    @Route(value = "DetailActivity")
    RouterCall startDetailActivity(@Param(value = "feedBean") FeedBean feedBean);


    @Intercept(type = 1, name = "dispatchDetailIntercept")
    @Route(value = "DetailActivity")
    RouterCall startDetailActivity(@Param("smid") String smid);


    /**
     * Sends width and height as ints under their own keys alongside smid; there is no FeedBean
     * form of the size variants.
     */
    @Intercept(type = 1, name = "dispatchDetailInterceptwithsize")
    @Route(value = "DetailActivity")
    RouterCall startDetailActivityWidthSize(@Param(value = "smid") String smid, @Param(value = "width") int width, @Param(value = "height") int height);


    @Intercept(type = 1, name = "dispatchDetailInterceptwithsize")
    @Route(value = "DetailActivity")
    RouterCall startDetailActivityWidthSize(@Param(value = "smid") String smid, @Param(value = "width") int width, @Param(value = "height") int height, @Param(value = "isCommentTop") boolean isCommentTop);

    @Intercept(type = 1, name = "dispatchDetailIntercept")
    @Route(value = "DetailActivity")
    RouterCall startDetailActivity(@Param(value = "smid") String smid, @Param(value = "isCommentTop") boolean isCommentTop);


    @Intercept(type = 1, name = "dispatchDetailIntercept")
    @Route(value = "DetailActivity")
    RouterCall startDetailActivity(@Param(value = "feedBean") FeedBean feedBean, @Param(value = "isCommentTop") boolean isCommentTop);


    @Intercept(type = 1, name = "dispatchDetailIntercept")
    @Route(value = "DetailActivity")
    RouterCall startDetailActivity(@Param(value = "feedBean") FeedBean feedBean, @Param(value = "position") int position);


    @Intercept(type = 1, name = "dispatchDetailIntercept")
    @Route(value = "DetailActivity")
    RouterCall startDetailActivity(@Param(value = "smid") String smid, @Param(value = "position") int position);


    @Intercept(type = 1, name = "dispatchDetailIntercept")
    @Route(value = "DetailActivity")
    RouterCall startDetailActivity(@Param(value = "feedBean") FeedBean feedBean, @Param(value = "position") int position, @Param(value = "isCommentTop") boolean isCommentTop);


    @Route(value = "DetailActivity")
    RouterCall startDetailActivityAndInvalidIntercept(@Param(value = "smid") String smid);

    @Route(value = "DetailActivity")
    RouterCall startDetailActivityAndInvalidIntercept(@Param(value = "feedBean") FeedBean feedBean);


    /**
     * Passes two booleans, noscroll and isNextPlay, with the FeedBean; no position is sent.
     */
    @Intercept(type = 1, name = "dispatchDetailIntercept")
    @Route(value = "DetailActivity")
    RouterCall startDetailActivityNoNetxPlay(@Param(value = "feedBean") FeedBean feedBean, @Param(value = "noscroll") boolean noscroll,
                                             @Param(value = "isNextPlay") boolean isNextPlay);


    /**
     * The boolean parameter named from is sent under the key reward.
     */
    @Intercept(type = 1, name = "dispatchDetailIntercept")
    @Route(value = "DetailActivity")
    RouterCall startDetailActivityForReward(@Param(value = "feedBean") FeedBean feedBean, @Param(value = "position") int position, @Param("reward") boolean from);

    /**
     * Adds noscroll to the reward overload, so position, reward and noscroll all travel with the
     * FeedBean.
     */
    @Intercept(type = 1, name = "dispatchDetailIntercept")
    @Route(value = "DetailActivity")
    RouterCall startDetailActivityForRewardAndScroll(@Param(value = "feedBean") FeedBean feedBean, @Param(value = "position") int position, @Param("reward") boolean from,
                                                     @Param("noscroll") boolean noscroll);
}

/*
 * Three overloads of one route to FeedCommentActivity. One identifies the comment by scid and
 * suid; the other two pass a POCommentDetailBean under commentDetail. showKeyBroad and
 * statisticsBean are passed under those keys where present, and the single-bean form sends
 * neither.
 */
package com.yixia.router;

import com.yixia.annotation.router.Param;
import com.yixia.annotation.router.Route;
import com.yixia.bean.feed.comment.POCommentDetailBean;
import com.yixia.bean.feed.comment.statistics.FeedCommentStatisticsBean;
import com.yixia.router.call.RouterCall;

public interface FeedCommentRouterApi {


    @Route(value = "FeedCommentActivity")
    RouterCall goToFeedComment(@Param(value = "scid") String scid, @Param(value = "suid") String suid, @Param(value = "showKeyBroad") boolean showKeyBroad, @Param(value = "statisticsBean") FeedCommentStatisticsBean statisticsBean);


    @Route(value = "FeedCommentActivity")
    RouterCall goToFeedComment(@Param(value = "commentDetail") POCommentDetailBean detailBean);


    @Route(value = "FeedCommentActivity")
    RouterCall goToFeedComment(@Param(value = "commentDetail") POCommentDetailBean detailBean, @Param(value = "showKeyBroad") boolean showKeyBroad, @Param(value = "statisticsBean") FeedCommentStatisticsBean statisticsBean);
}

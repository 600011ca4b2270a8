/*
 * Route to FeedChannelActivity that carries a category id under categoryid and a title under
 * title.
 */
package com.yixia.router;

import com.yixia.annotation.router.Param;
import com.yixia.annotation.router.Route;
import com.yixia.router.call.RouterCall;

public interface ChannelActivityRouter {

    @Route(value = "FeedChannelActivity")
    RouterCall startFeedChannelActivity(@Param("categoryid") String id, @Param("title") String title);

}

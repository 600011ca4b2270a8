/*
 * Route to BlackListActivity that passes the FeedBean under the key data.
 */
package com.yixia.router;

import com.yixia.annotation.router.Param;
import com.yixia.annotation.router.Route;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.router.call.RouterCall;

public interface BlackListActivityRouter {

    @Route(value = "BlackListActivity")
    RouterCall intoBlackListActivity(@Param(value = "data") FeedBean feedBean);
}

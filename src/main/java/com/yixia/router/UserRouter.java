/*
 * Two routes to the same Weibo binding target. Only startBindWeibo carries @RouteCheck(false),
 * while startLoginWeibo passes the isFromShareLogin flag.
 */
package com.yixia.router;

import com.yixia.annotation.router.RouteCheck;
import com.yixia.annotation.router.Param;
import com.yixia.annotation.router.Route;
import com.yixia.router.call.RouterCall;

public interface UserRouter {

    @Route(value = "BindWeiboActivity")
    RouterCall startLoginWeibo(@Param(value = "isFromShareLogin") boolean isFromShareLogin);

    @RouteCheck(value = false)
    @Route(value = "BindWeiboActivity")
    RouterCall startBindWeibo();
}

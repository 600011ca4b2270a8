/*
 * Route to SearchFragment that passes targetId; SearchFragmentRouter reaches the same target
 * without it.
 */
package com.yixia.router;

import com.yixia.annotation.router.Param;
import com.yixia.annotation.router.Route;
import com.yixia.router.call.RouterCall;

public interface PrivateChatFragmentRouterApi {

    @Route(value = "SearchFragment")
    RouterCall startSearch(@Param(value = "targetId") String targetId);
}

/*
 * Parameterless route that opens CacheVideoActivity and returns its RouterCall.
 */
package com.yixia.router;

import com.yixia.annotation.router.Route;
import com.yixia.router.call.RouterCall;

public interface CacheVideoActivityRouter {

    @Route(value = "CacheVideoActivity")
    RouterCall startCacheVideoActivity();
}

/*
 * Parameterless route to the FeedOlnyFragment target.
 */
package com.yixia.router;

import com.yixia.annotation.router.Route;
import com.yixia.router.call.RouterCall;

public interface FeedOnlyFragemntRouter {

    @Route(value = "FeedOlnyFragment")
    RouterCall startFeedOnlyFragment();
}

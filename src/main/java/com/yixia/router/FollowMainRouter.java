/*
 * Parameterless route to FollowMainFragment.
 */
package com.yixia.router;

import com.yixia.annotation.router.Route;
import com.yixia.router.call.RouterCall;

public interface FollowMainRouter {
    @Route(value = "FollowMainFragment")
    RouterCall startFollowMain();
}

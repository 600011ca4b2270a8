/*
 * User search routes. The activity route is marked @RouteCheck(false), and the fragment route
 * carries no such mark.
 */
package com.yixia.router;

import com.yixia.annotation.router.RouteCheck;
import com.yixia.annotation.router.Route;
import com.yixia.router.call.RouterCall;

public interface UserSearchFragmentRuter {

    @RouteCheck(value = false)
    @Route(value = "user.UserSearchActivity")
    RouterCall startActivity();

    @Route(value = "user.UserSearchFragment")
    RouterCall getUserFragment();
}

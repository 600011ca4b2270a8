/*
 * Parameterless route to MyPageSearchUserFragment.
 */
package com.yixia.router;

import com.yixia.annotation.router.Route;
import com.yixia.router.call.RouterCall;

public interface MyPageSearchUserDailyFragmentRouter {

    @Route(value = "MyPageSearchUserFragment")
    RouterCall startMyPageSearchUserFragment();
}

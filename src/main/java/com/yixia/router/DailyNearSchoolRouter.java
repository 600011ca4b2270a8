/*
 * Parameterless route to DailySchoolActivity, marked with @RouteCheck(false).
 */
package com.yixia.router;

import com.yixia.annotation.router.RouteCheck;
import com.yixia.annotation.router.Route;
import com.yixia.router.call.RouterCall;

public interface DailyNearSchoolRouter {

    @RouteCheck(value = false)
    @Route(value = "DailySchoolActivity")
    RouterCall startDailyNearSchoolActivity();
}

/*
 * Routes that all open home.HomeActivity and differ by their annotations and passed values.
 * pushHome and the no-argument goHome carry @RouteCheck(false). goHome also sets
 * FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK, so the activity starts as the root of a
 * fresh task and any existing task for it is cleared. INTENT_TYPE matches the type key used by
 * newHome.
 */
package com.yixia.router;

import android.content.Intent;

import com.yixia.annotation.router.RouteCheck;
import com.yixia.annotation.router.Transition;
import com.yixia.annotation.router.IntentFlags;
import com.yixia.annotation.router.Param;
import com.yixia.annotation.router.Route;
import com.yixia.router.call.RouterCall;

public interface HomeRouter {

    String RONG_MARK = "rong";// 融云推送
    String UMENG_MARK = "umeng"; // 友盟推送
    String INTENT_TYPE = "type";

    @RouteCheck(value = false)
    @Route(value = "home.HomeActivity")
    RouterCall pushHome();

    @RouteCheck(value = false)
    @IntentFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
    @Route(value = "home.HomeActivity")
    RouterCall goHome();

    @Transition(value = {0, 0})
    @Route(value = "home.HomeActivity")
    RouterCall goHome(@Param("exit") boolean exit);

    @Route(value = "home.HomeActivity")
    RouterCall newHome(@Param(value = "pos") int pos, @Param(value = "type") int type);

    @Route(value = "home.HomeActivity")
    RouterCall newHomeClear(@Param(value = "pos") int pos, @Param("clear") boolean clear);
}

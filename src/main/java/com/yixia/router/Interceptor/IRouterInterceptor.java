/*
 * Route hook: isIntercept decides whether to block a call's navigation, and doIntercept then runs
 * instead.
 */
package com.yixia.router.Interceptor;

import android.content.Context;

import com.yixia.router.call.RouterCall;

public interface IRouterInterceptor {

    boolean isIntercept(Context context, RouterCall routerCall);

    void doIntercept(Context context, RouterCall routerCall);
}

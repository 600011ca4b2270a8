/*
 * Hooks around go(ToGoCallBack): start, then completion or the thrown failure.
 */
package com.yixia.router.callback;

import com.yixia.router.call.RouterCall;

public interface ToGoCallBack {

    void onStart();

    void onComplete(RouterCall routerCall);

    void onFailed(Throwable e);
}

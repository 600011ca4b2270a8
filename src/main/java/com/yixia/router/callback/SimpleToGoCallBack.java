/*
 * No-op ToGoCallBack, so callers can subclass it and override only the events they need.
 */
package com.yixia.router.callback;

import com.yixia.router.call.RouterCall;

public class SimpleToGoCallBack implements ToGoCallBack {

    @Override
    public void onStart() {
        //Do nothing
    }

    @Override
    public void onComplete(RouterCall routerCall) {
        //Do nothing
    }

    @Override
    public void onFailed(Throwable e) {
        //Do nothing
    }
}

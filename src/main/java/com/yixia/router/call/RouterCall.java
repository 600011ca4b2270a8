/*
 * Builder-style navigation handle. Its setters return the call itself, so options can be chained
 * before go() starts the route. go(ToGoCallBack) reports start, completion or failure instead of
 * throwing.
 */
package com.yixia.router.call;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.yixia.router.Interceptor.IRouterInterceptor;
import com.yixia.router.callback.ToGoCallBack;

public interface RouterCall {

    RouterCall setIntentFlag(int intentFlag);

    RouterCall addInterceptor(IRouterInterceptor interceptor);

    RouterCall needActForResult(int resCode, int reqCode);

    RouterCall needAnim(int enterAnim, int exitAnim);

    RouterCall setBundleData(Bundle bundle);

    RouterCall setFragment(Fragment fragment);

    RouterCall setV4Fragment(android.support.v4.app.Fragment fragment);

    Intent getIntent();

    Bundle getBundleData();

    android.app.Fragment getFragment();

    android.support.v4.app.Fragment getV4Fragment();

    /**
     * In YxRouterCall this throws whatever the launch raises, and the callback overload catches it
     * and passes it to onFailed.
     */
    void go() throws Throwable;

    void go(ToGoCallBack goCallBack);
}

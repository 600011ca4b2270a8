/*
 * Launches an Activity through an Intent after interceptors get a chance to claim the call. The
 * chained setters record intent flags, result mode, transition animations, bundle data and
 * fragments, and setInterceptorMap and setExtraInterceptorList supply the interceptors. go() asks
 * isAllowInterceptor first and starts the activity only if no interceptor claimed the call.
 * go(ToGoCallBack) wraps go() so that any thrown error becomes a callback event.
 */
package com.yixia.router.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.router.Interceptor.IRouterInterceptor;
import com.yixia.router.callback.ToGoCallBack;
import com.yixia.router.manager.InterceptLinkPoint;
import com.yixia.router.manager.Interceptor;

import java.util.List;
import java.util.Map;

public class YxRouterCall implements RouterCall {
    private Context context;
    private Class<?> activityCls;
    private Intent intent;
    private boolean needActForResult = false;
    private int resCode;
    private int reqCode;
    /**
     * Null until needAnim sets both values, and go() applies a transition only when both are
     * non-null.
     */
    private Integer enterAnim;
    private Integer exitAnim;
    private Bundle bundle;
    private Fragment v4Fragment;
    private android.app.Fragment fragment;
    /**
     * Checked before extraInterceptorList, in the iteration order of the supplied map.
     */
    private Map<InterceptLinkPoint, Interceptor> interceptorMap;
    private List<IRouterInterceptor> extraInterceptorList;

    //如果使用的是Activity，则使用此构造函数
    public YxRouterCall(Context context, Class<?> cls) {
        this.context = context;
        this.activityCls = cls;
        // The intent exists only when this constructor is used. With the Fragment constructor it
        // stays null, so setIntentFlag and setBundleData skip it.
        intent = new Intent(context, cls);
    }

    //如果使用的是Fragment, 则使用此构造函数
    public YxRouterCall(Context context, android.app.Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public RouterCall addInterceptor(IRouterInterceptor interceptor) {
        return this;
    }

    @Override
    public RouterCall setIntentFlag(int intentFlag) {
        if (intent != null) {
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent.setFlags(intentFlag);
        }
        return this;
    }

    @Override
    public RouterCall needActForResult(int resCode, int reqCode) {
        // go() uses reqCode as the startActivityForResult request code, but only when the context
        // is an Activity.
        this.needActForResult = true;
        this.resCode = resCode;
        this.reqCode = reqCode;
        return this;
    }

    @Override
    public RouterCall needAnim(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    @Override
    public RouterCall setBundleData(Bundle bundle) {
        this.bundle = bundle;
        if (intent != null) {
            // Attached under the "RouterBundle" extra. The reference is also kept, so interceptors
            // can read it through getBundleData even when there is no intent.
            intent.putExtra("RouterBundle", bundle);
        }
        return this;
    }

    @Override
    public RouterCall setFragment(android.app.Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    @Override
    public RouterCall setV4Fragment(Fragment fragment) {
        this.v4Fragment = fragment;
        return this;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public Bundle getBundleData() {
        return bundle;
    }

    @Override
    public android.app.Fragment getFragment() {
        return fragment;
    }

    @Override
    public Fragment getV4Fragment() {
        return v4Fragment;
    }

    @Override
    public void go() throws Throwable {
        // A null context skips everything without error. If an interceptor claims the call,
        // nothing is launched, because its doIntercept has already taken over.
        if (context != null && isAllowInterceptor()) {
            // Result mode needs an Activity context. Otherwise the call falls back to a plain
            // startActivity, so no result comes back.
            if (needActForResult && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, reqCode);
                if (enterAnim != null && exitAnim != null) {
                    ((Activity) context).overridePendingTransition(enterAnim.intValue(), exitAnim.intValue());
                }
            } else {
                context.startActivity(intent);
                if (enterAnim != null && exitAnim != null) {
                    ((Activity) context).overridePendingTransition(enterAnim.intValue(), exitAnim.intValue());
                }
            }
        }
    }

    @Override
    public void go(ToGoCallBack goCallBack) {
        // Order is onStart, then go(), then onComplete only if go() returned. Any Throwable,
        // including one from onStart or onComplete, goes to onFailed instead of propagating.
        try {
            if (goCallBack != null) {
                goCallBack.onStart();
            }
            go();
            if (goCallBack != null) {
                goCallBack.onComplete(this);
            }
        } catch (Throwable e) {
            if (goCallBack != null) {
                goCallBack.onFailed(e);
            }
        }
    }

    /**
     * Either list may be left null, and isAllowInterceptor then skips that stage.
     */
    public YxRouterCall setInterceptorMap(Map<InterceptLinkPoint, Interceptor> interceptorMap) {
        this.interceptorMap = interceptorMap;
        return this;
    }

    public YxRouterCall setExtraInterceptorList(List<IRouterInterceptor> extraInterceptorList) {
        this.extraInterceptorList = extraInterceptorList;
        return this;
    }

    /**
     * Returns true only if no interceptor claims the call. Map entries are checked first, then the
     * extra list, and null entries or wrappers without an interceptor are skipped. The first
     * interceptor whose isIntercept is true runs doIntercept and ends the scan. Example: if the
     * map holds A (declines) and B (claims), B.doIntercept runs, the extra list is never asked,
     * and go() launches nothing.
     */
    private boolean isAllowInterceptor() {
        if (interceptorMap != null && interceptorMap.size() > 0) {
            for (Interceptor interceptor : interceptorMap.values()) {
                if (interceptor != null) {
                    IRouterInterceptor routerInterceptor = interceptor.getRouterInterceptor();
                    if (routerInterceptor != null) {
                        if (routerInterceptor.isIntercept(context, this)) {
                            routerInterceptor.doIntercept(context, this);
                            return false;
                        }
                    }
                }
            }
        }
        if (extraInterceptorList != null && extraInterceptorList.size() > 0) {
            for (IRouterInterceptor interceptor : extraInterceptorList) {
                if (interceptor != null) {
                    if (interceptor.isIntercept(context, this)) {
                        interceptor.doIntercept(context, this);
                        return false;
                    }
                }
            }
        }
        return true;
    }
}

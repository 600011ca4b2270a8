/*
 * Declares the router contract: build a proxy service for a route interface, and chain interceptor
 * registration.
 */
package com.yixia.router.router;

import android.content.Context;

import com.yixia.router.Interceptor.IRouterInterceptor;

/**
 * @desc: 路由接口
 */

public interface IRouter {
    <T> T createRouterService(Context context, Class<T> res);
    IRouter addInterceptor(IRouterInterceptor routerInterceptor);
}

/*
 * Pairs an IRouterInterceptor with an integer priority. YxRouterManager registers these under
 * string keys and falls back to this priority when a caller passes a negative one, and
 * PathIntercept orders them by it.
 */
package com.yixia.router.manager;

import com.yixia.router.Interceptor.IRouterInterceptor;

/**
 * @ 拦截器实体类
 */
public class Interceptor {
    private int priority;

    private IRouterInterceptor routerInterceptor;

    public Interceptor(int priority, IRouterInterceptor routerInterceptor) {
        this.priority = priority;
        this.routerInterceptor = routerInterceptor;
    }

    public IRouterInterceptor getRouterInterceptor() {
        return routerInterceptor;
    }

    public void setRouterInterceptor(IRouterInterceptor routerInterceptor) {
        this.routerInterceptor = routerInterceptor;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}

package com.yixia.annotation.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Whether the common interceptors apply to a route (ignore true leaves them out); with it present,
 * the route's own interceptors are left out.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CommonInterceptor {
    boolean ignore();
}

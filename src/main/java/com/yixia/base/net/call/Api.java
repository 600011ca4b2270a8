package com.yixia.base.net.call;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a service interface made by {@link ApiCallback#create}: value is the path under
 * the API root, params names the method's arguments in order.
 * A method without params and a single Map argument sends the map's fields.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Api {
    String value();

    String[] params() default {};
}

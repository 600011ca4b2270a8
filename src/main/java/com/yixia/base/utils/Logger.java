/*
 * Wraps android.util.Log so that every output method prints only while DEBUG is true. DEBUG starts
 * false and is set by init, which reads the DEBUG field of com.yixia.xg.BuildConfig by reflection,
 * so init must run before any debug output can appear.
 */
package com.yixia.base.utils;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * 自定义日志输出
 *
 */
public class Logger {

    public static final String TAG = "[miaopai]";

    public static boolean DEBUG = false;

    public static void init(Context context) {
        Boolean isDebug = (Boolean) getBuildConfigValue(context, "DEBUG");
        // A failed lookup gives null, which leaves DEBUG false.
        DEBUG = Boolean.TRUE.equals(isDebug);
    }

    public static Object getBuildConfigValue(Context context, String fieldName) {
        Object value = null;
        try {
            Class<?> clazz = Class
                    .forName("com.yixia.xg.BuildConfig");
            Field field = clazz.getField(fieldName);
            // The field is static, so get takes a null receiver; any reflection failure is caught
            // and yields null.
            value = field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void e(Throwable e) {
        if (getIsDebug())
            Log.e(TAG, "exp:", e);
    }

    public static void printStackTrace(String msg, Exception e) {
        if (getIsDebug()) {
            Log.e(TAG, msg + " : ", e);
        }
    }

    public static void systemErr(String info) {
        if (getIsDebug())
            Log.e(TAG, info);
    }

    /**
     * The parameter TAG hides the class constant, so the caller's tag is used here.
     */
    public static void e(String TAG, String message) {
        if (getIsDebug())
            Log.e(TAG, message);
    }

    public static void d(String TAG, String message) {
        if (getIsDebug())
            Log.d(TAG, message);
    }

    public static void i(String message) {
        if (getIsDebug())
            Log.i(TAG, message);
    }

    public static boolean getIsDebug() {
        return DEBUG;
    }

    public static void e(String message) {
        if (getIsDebug())
            Log.e(TAG, message);
    }

    public static void d(String message) {
        if (getIsDebug())
            Log.d(TAG, message);
    }

}

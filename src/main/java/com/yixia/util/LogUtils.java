package com.yixia.util;

import android.util.Log;

/**
 * The ad SDK's loader and report log.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, Throwable e) {
        Log.w(tag, String.valueOf(e), e);
    }

    public static void log(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }

    public static void error(String tag, String where, Throwable e) {
        Log.e(tag, where, e);
    }
}

package com.yixia.util;

import android.util.Log;

/**
 * The ad SDK's log: debug lines under a tag, errors with their throwable.
 */
public class Log2 {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void a(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}

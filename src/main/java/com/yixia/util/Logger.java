package com.yixia.util;

import android.util.Log;

/**
 * 广告 SDK 的日志输出，只在调试开关打开时输出
 */
public class Logger {

    public static final String TAG = "YXSdk";

    public static boolean DEBUG = com.yixia.videoeditor.BuildConfig.DEBUG;

    public static void d(String msg) {
        if (DEBUG) Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (DEBUG) Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (DEBUG) Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable e) {
        if (DEBUG) Log.e(TAG, String.valueOf(msg), e);
    }

    public static void error(String tag, String msg, Throwable e) {
        if (DEBUG) Log.e(tag, String.valueOf(msg), e);
    }
}

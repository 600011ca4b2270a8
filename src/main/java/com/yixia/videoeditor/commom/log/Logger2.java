package com.yixia.videoeditor.commom.log;

import android.util.Log;

/**
 * 日志: writes to logcat under the app's tag when debugging is on.
 */
public class Logger2 {

    private static final String TAG = "VideoEditor";

    private static boolean debug = true;

    public static boolean isDebug() {
        return debug;
    }

    public static void debug(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void debugMessage(String msg) {
        debug(msg);
    }

    public static void verbose(String msg) {
        if (debug) {
            Log.v(TAG, msg);
        }
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void error(Throwable e) {
        if (debug) {
            Log.e(TAG, String.valueOf(e), e);
        }
    }

    public static void logError(Throwable e) {
        error(e);
    }
}

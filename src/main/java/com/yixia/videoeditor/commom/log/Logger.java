package com.yixia.videoeditor.commom.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.yixia.videoeditor.BuildConfig;

import java.io.File;

/**
 * 日志输出，只在调试版输出
 */
public class Logger {

    public static final String TAG = "[VideoEditor]";

    private static boolean debug = BuildConfig.DEBUG;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    /** 日志文件所在目录 */
    public static String getLogPath() {
        return new File(Environment.getExternalStorageDirectory(), "VideoEditor/log").getAbsolutePath();
    }

    public static void debug(String msg) {
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        if (debug) Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        if (debug) Log.v(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        if (debug) Log.v(tag, String.valueOf(msg));
    }

    public static void log(Context context, String msg) {
        if (debug) Log.v(context == null ? TAG : context.getClass().getSimpleName(), String.valueOf(msg));
    }

    public static void verbose(String msg) {
        log(msg);
    }

    public static void verbose(String tag, String msg) {
        log(tag, msg);
    }

    public static void error(String msg) {
        if (debug) Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        if (debug) Log.e(tag, String.valueOf(msg));
    }

    public static void error(Throwable e) {
        if (debug) Log.e(TAG, "", e);
    }

    public static void error(String tag, Throwable e) {
        if (debug) Log.e(tag, "", e);
    }
}

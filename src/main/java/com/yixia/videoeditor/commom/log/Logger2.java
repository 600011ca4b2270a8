package com.yixia.videoeditor.commom.log;

import android.os.Build;

/**
 * 日志输出（第二版），与 {@link Logger} 共用调试开关
 */
public class Logger2 {

    public static boolean isDebug() {
        return Logger.isDebug();
    }

    /** 机型/系统信息，用于上报 */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT;
    }

    public static void debug(String msg) {
        Logger.debug(msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void info(String msg) {
        Logger.info(msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void log(String msg) {
        Logger.log(msg);
    }

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static void error(String msg) {
        Logger.error(msg);
    }

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }

    public static void error(Throwable e) {
        Logger.error(e);
    }

    public static void error(String tag, Throwable e) {
        Logger.error(tag, e);
    }
}

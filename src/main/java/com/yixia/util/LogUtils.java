package com.yixia.util;

/**
 * 广告 SDK 的请求/上报日志，与 {@link Logger} 共用调试开关
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void log(String tag, Throwable e) {
        Logger.error(tag, e == null ? "" : e.getMessage(), e);
    }

    public static void error(String tag, String msg, Throwable e) {
        Logger.error(tag, msg, e);
    }
}

package com.yixia.util;

/**
 * 广告 SDK 的日志（带 tag），与 {@link Logger} 共用调试开关
 */
public class Log2 {

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void e(String tag, Throwable e) {
        Logger.error(tag, e == null ? "" : e.getMessage(), e);
    }
}

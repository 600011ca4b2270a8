package com.yixia.util;

/** Logs a failure under a tag, through Logger. */
public class LogUtil {

    public static void print(String tag, Throwable e) {
        Logger.e(tag, e);
    }
}

package com.yixia.upload.util;

/**
 * Whether the upload library writes its log.
 */
public final class LogConfig {
    private static boolean sDebug;

    private LogConfig() {
    }

    public static boolean isLog() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}

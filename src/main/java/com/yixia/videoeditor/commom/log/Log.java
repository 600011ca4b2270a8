package com.yixia.videoeditor.commom.log;

/**
 * 调试日志，与 {@link Logger} 共用调试开关
 */
public class Log {

    public static void debug(String msg) {
        Logger.debug(msg);
    }
}

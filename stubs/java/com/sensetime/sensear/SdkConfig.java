// Stand-in for the SenseAR SDK's settings: where it keeps logs and cache, and its log level.
package com.sensetime.sensear;

public class SdkConfig {
    public static boolean debugEnabled = false;
    public static int logLevel;
    /** Set by SenseArMaterialService.initialize. */
    public static String logDir;
    /** Ends with a separator; nothing in the tree sets it, so it lies under java.io.tmpdir. */
    public static String cacheDir = System.getProperty("java.io.tmpdir") + "/sensear/";

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /** The stand-in Logger writes no log files, so there is nothing to clear. */
    public static void clearLogs() {
    }
}

/*
 * Compile-time constants for this build: debug is off, plus a log package name and a build type
 * label.
 */
package app.report;

public final class BuildConfigs {
    /**
     * 是否调试模式
     */
    public static final boolean DEBUG = false;
    /**
     * 包名
     */
    public static final String LOG_PACKAGE = "com.yixia.logs.miaopai";
    public static final String BUILD_TYPE = "release";

}

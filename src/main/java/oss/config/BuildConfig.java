package oss.config;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APP_ID = "com.yixia.oss.sdk.android";
    public static final String BUILD_TYPE = "release";
}

// Stand-in for the Umeng analytics SDK: counts nothing, holds no online config.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static class UMAnalyticsConfig {
        public final String appKey;
        public final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void setAutoLocation(boolean enabled) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    /** No online config is ever fetched: every key is unset. */
    public static String getConfigParams(Context context, String key) {
        return "";
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }
}

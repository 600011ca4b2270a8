// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): records nothing, sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public static void setDebugMode(boolean debug) {
	}

	public static void setAutoLocation(boolean auto) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	/** No online configuration is fetched, so every parameter is empty. */
	public static String getConfigParams(Context context, String key) {
		return "";
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}

	public static void reportError(Context context, String error) {
	}

	public static void reportError(Context context, Throwable e) {
	}

	public static void onKillProcess(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

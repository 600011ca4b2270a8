package com.yixia.vine.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** 网络状态 */
public class NetworkUtils {

	private static NetworkInfo getActive(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context ctx) {
		NetworkInfo info = getActive(ctx);
		return info != null && info.isConnected();
	}

	public static boolean isWifiAvailable(Context ctx) {
		NetworkInfo info = getActive(ctx);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static String getNetworkTypeName(Context ctx) {
		NetworkInfo info = getActive(ctx);
		return info == null ? "none" : info.getTypeName();
	}
}

package com.yixia.vine.log;

import android.util.Log;

/** 日志输出，IsDebug 为 false 时只输出错误 */
public class Logger {

	public static boolean IsDebug = false;
	private static final String TAG = "Vine";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (IsDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(Throwable e) {
		Log.e(TAG, "", e);
	}

	public static void e(String msg, Throwable e) {
		Log.e(TAG, String.valueOf(msg), e);
	}

	public static void systemErr(Object caller, String msg) {
		systemErr("[" + (caller == null ? "" : caller.getClass().getSimpleName()) + "]" + msg);
	}

	public static void systemErr(String msg) {
		if (IsDebug) {
			System.err.println(msg);
		}
	}
}

package com.yixia.camera.util;

import com.yixia.camera.VCamera;

/** The camera SDK's log: written only in debug mode (VCamera.setDebugMode). */
public class Log {

	public static void d(String tag, String msg) {
		if (VCamera.isLog()) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (VCamera.isLog()) {
			android.util.Log.e(tag, msg, tr);
		}
	}
}

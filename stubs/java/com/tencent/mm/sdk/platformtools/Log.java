// Stand-in for the legacy WeChat SDK logger (com.tencent.mm.sdk.platformtools.Log): writes to android.util.Log.
package com.tencent.mm.sdk.platformtools;

public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}

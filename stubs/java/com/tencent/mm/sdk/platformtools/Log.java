// Stand-in for the legacy WeChat SDK (libammsdk) log: writes to android.util.Log.
package com.tencent.mm.sdk.platformtools;

public final class Log {
    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}

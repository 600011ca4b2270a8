package com.yixia.sdk.utils;

import android.util.Log;

/**
 * The ad SDK's debug trace: a line to logcat under the caller's tag.
 */
public class Trace {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

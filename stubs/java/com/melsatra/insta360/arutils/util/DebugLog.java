// Stand-in for insta360's DebugLog; the SDK is not served.
package com.melsatra.insta360.arutils.util;

import android.util.Log;

public class DebugLog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}

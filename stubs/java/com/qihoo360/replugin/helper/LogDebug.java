// Stand-in for RePlugin's debug log (com.qihoo360.replugin.helper, not served by any registry):
// the debug log is off.
package com.qihoo360.replugin.helper;

import android.util.Log;

public class LogDebug {

    public static final boolean LOG = false;

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}

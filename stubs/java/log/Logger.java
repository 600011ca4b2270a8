// Stand-in for the GrowingIO touch SDK's logger (not served by any registry): writes to logcat.
package log;

import android.util.Log;

public class Logger {
    public static void exception(String tag, Throwable e) {
        Log.w(tag, e);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}

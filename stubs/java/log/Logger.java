// Stand-in for the GrowingIO touch SDK's logger (not served by any registry): writes to logcat.
package log;

import android.util.Log;

public class Logger {
    public static void exception(String tag, Throwable e) {
        Log.w(tag, e);
    }
}

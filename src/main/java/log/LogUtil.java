package log;

import android.util.Log;

/**
 * Debug log of the push helper.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, Throwable t) {
        Log.d(tag, String.valueOf(t), t);
    }
}

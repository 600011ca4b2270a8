package tv.garvoza.base.util;

import android.util.Log;

/**
 * The live part's debug log.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}

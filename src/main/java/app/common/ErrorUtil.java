package app.common;

import android.util.Log;

/**
 * Where the app layer's stream errors go: they are logged.
 */
public final class ErrorUtil {

    public static void onError(Throwable throwable) {
        Log.w("ErrorUtil", throwable);
    }
}

// Stand-in for the SenseAR SDK's log helper (com.sensetime.sensear.util.Logger): writes to android.util.Log.
package com.sensetime.sensear.util;

public class Logger {
    public static void error(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    /** With arguments the message is a String.format pattern. */
    public static void info(String tag, String message, Object... args) {
        android.util.Log.i(tag, args.length == 0 ? message : String.format(message, args));
    }

    public static void debug(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void verbose(String tag, String message) {
        android.util.Log.v(tag, message);
    }
}

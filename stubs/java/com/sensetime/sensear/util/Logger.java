// Stand-in for the SenseAR SDK's log helper (com.sensetime.sensear.util.Logger): writes to android.util.Log.
package com.sensetime.sensear.util;

public class Logger {
    public static void error(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}

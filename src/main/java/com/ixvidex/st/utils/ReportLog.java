package com.ixvidex.st.utils;

import android.util.Log;

/**
 * The statistics SDK's log: lines are written only in debug mode, as {@code STReport} sets it.
 */
public class ReportLog {

    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String msg) {
        if (debug) {
            Log.d("STReport", msg);
        }
    }
}

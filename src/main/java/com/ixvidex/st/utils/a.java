package com.ixvidex.st.utils;

import android.util.Log;

/**
 * The statistics SDK's log: lines are written only in debug mode, as {@code STReport} sets it.
 */
public class a {

    private static boolean debug;

    public static void a(boolean isDebug) {
        debug = isDebug;
    }

    public static void a(String msg) {
        if (debug) {
            Log.d("STReport", msg);
        }
    }
}

package com.yixia.videoeditor.ui.home;

import android.util.Log;

/** The live room's log lines, under one tag. */
public class AppLogger {
    private static final String TAG = "Live";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}

package com.talvetra.momo.sdk.utils;

import android.util.Log;

/**
 * Log of the Momo share SDK.
 */
public final class MLog {
    private static final String TAG = "MomoSDK";

    private MLog() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

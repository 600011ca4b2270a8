// Stand-in for the Tencent Weibo SDK utilities: settings kept in the app's preferences.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

public final class Util {
    private static final String PREFERENCES_NAME = "ANDROID_SDK";

    private Util() {
    }

    public static void saveSharePersistent(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getSharePersistent(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}

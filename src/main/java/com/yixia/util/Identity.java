package com.yixia.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id for this install, made once and kept in the SDK's preferences.
 */
public class Identity {

    private static String uid;

    public static synchronized String getUid() {
        if (uid == null) {
            Context context = AppContextHolder.getInstance().getContext();
            if (context == null) {
                return "";
            }
            SharedPreferences prefs = context.getSharedPreferences("yx_sdk_identity", Context.MODE_PRIVATE);
            uid = prefs.getString("uid", null);
            if (uid == null) {
                uid = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("uid", uid).apply();
            }
        }
        return uid;
    }
}

package com.yixia.videoeditor.ui.home;

import android.content.Context;

import com.yixia.videoeditor.VideoApplication;

/** Whether a user is signed in, and the values stored with the signed-in user. */
public class LoginChecker {

    public static boolean isLoggedIn(Context context) {
        return VideoApplication.isLoggedIn();
    }

    public static String getStoredString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Whether a user is signed in; when none is, the sign-in opens. */
    public static boolean checkLogin(Context context) {
        return com.yixia.videoeditor.base.common.helper.LoginGuard.checkLogin(context);
    }
}

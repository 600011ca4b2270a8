package com.yixia.videoeditor.base.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.login.newui.LoginActivity;

/**
 * Stands before what only a signed-in user may do: with no one signed in it opens the login page
 * (LoginActivity, which hands the "loginFromType" back in its result broadcast).
 */
public class LoginGuard {

    /** LoginActivity's own default when no page says where the login came from. */
    private static final int FROM_DEFAULT = -10101;

    /** True when a user is signed in; otherwise opens the login page and answers false. */
    public static boolean checkLogin(Context context) {
        if (VideoApplication.isLoggedIn()) {
            return true;
        }
        startLogin(context, FROM_DEFAULT);
        return false;
    }

    public static void requireLogin(Context context) {
        startLogin(context, FROM_DEFAULT);
    }

    public static void startLogin(Context context, int fromType) {
        Intent intent = loginIntent(context, fromType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the login page for a result under requestCode. */
    public static void login(Activity activity, int fromType, int requestCode) {
        activity.startActivityForResult(loginIntent(activity, fromType), requestCode);
    }

    public static void toLogin(Activity activity, int requestCode) {
        login(activity, FROM_DEFAULT, requestCode);
    }

    private static Intent loginIntent(Context context, int fromType) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("loginFromType", fromType);
        return intent;
    }
}

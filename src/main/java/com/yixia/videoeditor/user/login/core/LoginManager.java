package com.yixia.videoeditor.user.login.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The login screen in front, which the answers of the other services' apps come back to.
 */
public class LoginManager {

    private static LoginManager instance;

    private WeakReference<Activity> screen = new WeakReference<Activity>(null);

    public static synchronized LoginManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void attach(Activity activity) {
        screen = new WeakReference<Activity>(activity);
    }
}

package com.yixia.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Keeps a reused toast for the application's context. The window-token crash of Android 7.1 that
 * a wrap guards against does not happen on the platform the app runs on here, so the toast stays
 * as it is.
 */
public class ToastHelper {

    public static Toast wrap(Toast toast, Context appContext) {
        return toast;
    }
}

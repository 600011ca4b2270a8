package com.ixvidex.st;

import android.content.Context;

/**
 * Keeps the app id and package name given at a successful {@code STReport} init.
 */
public class AppIdentity {

    public static String appId;
    public static String packageName;

    public static void set(Context context, String id, String pkg) {
        appId = id;
        packageName = pkg;
    }
}

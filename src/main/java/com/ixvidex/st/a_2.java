package com.ixvidex.st;

import android.content.Context;

/**
 * Keeps the app id and package name given at a successful {@code STReport} init.
 */
public class a_2 {

    public static String appId;
    public static String packageName;

    public static void a(Context context, String id, String pkg) {
        appId = id;
        packageName = pkg;
    }
}

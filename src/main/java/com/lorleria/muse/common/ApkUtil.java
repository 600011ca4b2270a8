package com.lorleria.muse.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Installed apps (the share targets).
 */
public class ApkUtil {

    /** True when the app with this package name is installed. */
    public static boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

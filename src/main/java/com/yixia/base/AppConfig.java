package com.yixia.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The build's settings (SDK keys, page addresses), read once from the manifest's application
 * meta-data; a key the build does not set answers the caller's default.
 */
public class AppConfig {

    private static Bundle values;

    public static synchronized void init(Context context) {
        if (values != null || context == null) {
            return;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            values = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            values = null;
        }
        if (values == null) {
            values = new Bundle();
        }
    }

    public static String getString(String key, String defaultValue) {
        Object value = values == null ? null : values.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    /** The build hides phone sign-up (meta-data register_hidden = true). */
    public static boolean isRegisterHidden() {
        return Boolean.parseBoolean(getString("register_hidden", "false"));
    }

    public static String getConfig(String key) {
        return getString(key, "");
    }
}

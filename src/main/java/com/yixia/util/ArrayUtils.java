package com.yixia.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Collection;

public class ArrayUtils {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * An id of this install.
     */
    public static String getUniqueId(Context context) {
        return Identity.getUid();
    }

    /**
     * The values as text, separated by sep; null as empty.
     */
    public static String join(char sep, Object... values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(sep);
            sb.append(values[i] == null ? "" : String.valueOf(values[i]));
        }
        return sb.toString();
    }

    /**
     * The application's label, or its package name when it has none.
     */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label != null ? label.toString() : context.getPackageName();
    }
}

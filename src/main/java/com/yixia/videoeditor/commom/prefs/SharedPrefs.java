package com.yixia.videoeditor.commom.prefs;

import android.content.Context;

/**
 * SharedPreferences 读写，见 {@link com.yixia.videoeditor.commom.preference.PreferenceUtils}
 */
public class SharedPrefs extends com.yixia.videoeditor.commom.preference.PreferenceUtils {

    public static boolean readBoolean(Context context, String name, String key, boolean defValue) {
        return getBoolean(context, name, key, defValue);
    }

    public static void writeBoolean(Context context, String name, String key, boolean value) {
        putBoolean(context, name, key, value);
    }

    public static void put(String key, int value) {
        putInt(key, value);
    }

    public static void saveUpdateTime(String key, int value) {
        putInt(key, value);
    }
}

package com.yixia.videoeditor.g;

import com.yixia.videoeditor.commom.preference.PreferenceUtils;

/**
 * The app's kept flags by key (the shared preferences of PreferenceUtils).
 */
public class CacheStore {

    public static boolean getBoolean(String key, boolean defValue) {
        return PreferenceUtils.getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return PreferenceUtils.getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceUtils.putBoolean(key, value);
    }

    public static void putString(String key, String value) {
        PreferenceUtils.putString(key, value);
    }
}

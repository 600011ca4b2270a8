package com.yixia.base.prefs;

import android.content.Context;

/**
 * SharedPreferences 读写，见 {@link com.yixia.videoeditor.commom.preference.PreferenceUtils}
 */
public class PrefUtils extends com.yixia.videoeditor.commom.preference.PreferenceUtils {

    public static void put(String key, int value) {
        putInt(key, value);
    }

    /** 立即写入文件，供其它进程读取 */
    public static void putLongProcess(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    public static String getSharePreference(Context context, String name, String key) {
        return getString(context, name, key, "");
    }

    public static int getSharePreferenceInt(Context context, String name, String key, int defValue) {
        return getInt(context, name, key, defValue);
    }

    public static void putSharePreference(Context context, String name, String key, int value) {
        putInt(context, name, key, value);
    }
}

package com.yixia.videoeditor.commom.preference;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yixia.videoeditor.po.POStick;

import java.util.ArrayList;

/**
 * SharedPreferences 读写。带文件名的方法读写该文件，其余的读写应用的默认文件。
 */
public class PreferenceUtils {

    /** 本次启动是否首次安装、覆盖升级、版本变化（启动时由 Application 设置） */
    private static boolean firstInstall;
    private static boolean upgraded;
    private static boolean versionChanged;

    /** 当前进程的 Application */
    public static Context appContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(appContext());
    }

    // ---- 指定文件 ----

    public static void putBoolean(Context context, String name, String key, boolean value) {
        prefs(context, name).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
        return prefs(context, name).getBoolean(key, defValue);
    }

    public static boolean getBoolean(Context context, String name, String key) {
        return getBoolean(context, name, key, false);
    }

    public static void putInt(Context context, String name, String key, int value) {
        prefs(context, name).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String name, String key, int defValue) {
        return prefs(context, name).getInt(key, defValue);
    }

    public static int getInt(Context context, String name, String key) {
        return getInt(context, name, key, 0);
    }

    public static void putLong(Context context, String name, String key, long value) {
        prefs(context, name).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String name, String key, long defValue) {
        return prefs(context, name).getLong(key, defValue);
    }

    public static long readLong(Context context, String name, String key, long defValue) {
        return getLong(context, name, key, defValue);
    }

    public static long readLong(Context context, String name, String key) {
        return getLong(context, name, key, 0L);
    }

    public static void putString(Context context, String name, String key, String value) {
        prefs(context, name).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String name, String key, String defValue) {
        return prefs(context, name).getString(key, defValue);
    }

    public static String getString(Context context, String name, String key) {
        return getString(context, name, key, "");
    }

    public static void remove(Context context, String name, String key) {
        prefs(context, name).edit().remove(key).apply();
    }

    /** 清空默认文件 */
    public static void clear(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
    }

    // ---- 默认文件 ----

    /** Videos play by themselves on Wi-Fi (the setting "wifi_play", on unless turned off). */
    public static boolean isWifiAutoPlay() {
        return getBoolean(appContext(), "setting", "wifi_play", true);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** 按值本身的类型保存（布尔、整数、长整数、浮点），其余以文本保存 */
    public static void putValue(String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof Float) {
            prefs().edit().putFloat(key, (Float) value).apply();
        } else {
            putString(key, value == null ? null : String.valueOf(value));
        }
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static void removeKeys(String[] keys) {
        if (keys == null || keys.length == 0) return;
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : keys) editor.remove(key);
        editor.apply();
    }

    // ---- 安装状态 ----

    public static void setFirstInstall(boolean value) {
        firstInstall = value;
    }

    public static void setUpgraded(boolean value) {
        upgraded = value;
    }

    public static void setVersionChanged(boolean value) {
        versionChanged = value;
    }

    public static boolean isFreshInstall() {
        return firstInstall;
    }

    public static boolean isUpgradeInstall() {
        return upgraded;
    }

    /** 安装或升级后的首次启动，还没有处理过 */
    public static boolean isFirstLaunch() {
        return versionChanged;
    }

    /** 传 false 表示首次启动已处理 */
    public static void setFirstRunDone(boolean firstLaunchPending) {
        versionChanged = firstLaunchPending;
    }

    // ---- 按用户记录的同意 ----

    public static boolean isRewardAgreed(String suid) {
        return getBoolean("reward_agreed_" + suid, false);
    }

    public static void setRewardAgreed(String suid) {
        putBoolean("reward_agreed_" + suid, true);
    }

    public static boolean isProtocolAgreed(String suid) {
        return getBoolean("protocol_agreed_" + suid, false);
    }

    public static void setProtocolAgreed(String suid) {
        putBoolean("protocol_agreed_" + suid, true);
    }

    // ---- 贴纸 ----

    /** 推荐贴纸保存在这个分类下 */
    private static final String RECOMMEND_STICK_CATEGORY = "RecommendStick";

    /** 某分类在本机保存的贴纸（下载状态等）；没有时为空列表 */
    public static ArrayList<POStick> getStickList(String category) {
        String json = getString("stick_list_" + category, "");
        if (json.length() == 0) return new ArrayList<POStick>();
        try {
            ArrayList<POStick> list = new Gson().fromJson(json, new TypeToken<ArrayList<POStick>>() {
            }.getType());
            return list == null ? new ArrayList<POStick>() : list;
        } catch (Exception e) {
            return new ArrayList<POStick>();
        }
    }

    public static void saveStickList(String category, ArrayList<POStick> list) {
        putString("stick_list_" + category, new Gson().toJson(list == null ? new ArrayList<POStick>() : list));
    }

    public static void clearRecommendSticks() {
        remove("stick_list_" + RECOMMEND_STICK_CATEGORY);
    }
}

package com.yixia.sharePreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad SDK's settings file: one shared instance, usable once init has given it a context;
 * before that reads give the defaults and commits are dropped.
 */
public class PreferencesHelper {

    private static final PreferencesHelper DEFAULT = new PreferencesHelper("yxt_sdk_preferences");

    private final String name;
    private SharedPreferences prefs;

    private PreferencesHelper(String name) {
        this.name = name;
    }

    public static PreferencesHelper defaultInstance() {
        return DEFAULT;
    }

    public synchronized void init(Context context) {
        if (prefs == null) prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean hasInitialized() {
        return prefs != null;
    }

    public String getString(String key, String def) {
        return prefs == null ? def : prefs.getString(key, def);
    }

    public int getInt(String key, int def) {
        return prefs == null ? def : prefs.getInt(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs == null ? def : prefs.getBoolean(key, def);
    }

    public void commitString(String key, String value) {
        if (prefs != null) prefs.edit().putString(key, value).commit();
    }

    public void commitLong(String key, long value) {
        if (prefs != null) prefs.edit().putLong(key, value).commit();
    }

    public void commitInt(String key, int value) {
        if (prefs != null) prefs.edit().putInt(key, value).commit();
    }

    public void commitBoolean(String key, boolean value) {
        if (prefs != null) prefs.edit().putBoolean(key, value).commit();
    }
}

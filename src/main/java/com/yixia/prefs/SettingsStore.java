package com.yixia.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad SDK's settings, kept in a preferences file of their own: the default store, or one
 * named store per file name.
 */
public class SettingsStore {

    private static final SettingsStore instance = new SettingsStore("yx_sdk_settings");
    private static final Map<String, SettingsStore> named = new HashMap<>();

    private final String fileName;
    private SharedPreferences prefs;

    private SettingsStore(String fileName) {
        this.fileName = fileName;
    }

    public static SettingsStore getInstance() {
        return instance;
    }

    public static synchronized SettingsStore getInstance(String fileName) {
        SettingsStore store = named.get(fileName);
        if (store == null) {
            store = new SettingsStore("yx_sdk_" + fileName);
            named.put(fileName, store);
        }
        return store;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs == null ? def : prefs.getString(key, def);
    }

    public long getLong(String key, long def) {
        return prefs == null ? def : prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }
}

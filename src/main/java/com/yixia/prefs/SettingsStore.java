package com.yixia.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad SDK's settings, kept in its own preferences file.
 */
public class SettingsStore {

    private static final SettingsStore instance = new SettingsStore();
    private SharedPreferences prefs;

    public static SettingsStore getInstance() {
        return instance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("yx_sdk_settings", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs == null ? def : prefs.getString(key, def);
    }
}

package com.yixia.base;

import com.yixia.base.prefs.PrefUtils;

/**
 * The application's preferences as one object: put writes a key under {@link PrefKeys}.
 */
public class AppPrefs {

    private static final AppPrefs INSTANCE = new AppPrefs();

    public static AppPrefs getInstance() {
        return INSTANCE;
    }

    public void put(String key, long value) {
        PrefUtils.putLong(key, value);
    }

    public void put(String key, boolean value) {
        PrefUtils.putBoolean(key, value);
    }
}

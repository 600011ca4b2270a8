package com.yixia.base;

import com.yixia.base.prefs.PrefUtils;

/** The application's preferences (PrefUtils' store) as one object. */
public class Preferences {
    private static final Preferences INSTANCE = new Preferences();

    public static Preferences getInstance() {
        return INSTANCE;
    }

    public long getLong(String key, long defValue) {
        return PrefUtils.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        PrefUtils.putLong(key, value);
    }
}

package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small counters and marks of the running app (teenager-mode time left, last dialog shown), kept
 * in the "kv" shared preferences of the application.
 */
public class KeyValueStore {
    private static KeyValueStore instance;
    private final SharedPreferences prefs;

    KeyValueStore() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            prefs = app.getSharedPreferences("kv", Context.MODE_PRIVATE);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public static synchronized KeyValueStore getInstance() {
        if (instance == null) instance = new KeyValueStore();
        return instance;
    }

    public long getLong(String key, long def) {
        // A value once saved with putInt is read back as a long.
        Object value = prefs.getAll().get(key);
        return value instanceof Number ? ((Number) value).longValue() : def;
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}

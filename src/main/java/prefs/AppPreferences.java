package prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own key-value settings (device-wide: config, kid-mode password, free token), kept in
 * the "app" shared preferences of the running application.
 */
public class AppPreferences {
    private static AppPreferences instance;
    private final SharedPreferences prefs;

    AppPreferences(String name) {
        prefs = currentApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance() {
        if (instance == null) instance = new AppPreferences("app");
        return instance;
    }

    static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}

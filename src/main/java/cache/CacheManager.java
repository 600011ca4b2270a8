package cache;

import android.content.Context;

import com.yixia.videoeditor.ProxyApplication;

/** The app's cached values by key, kept in the "cache" shared preferences of the running application. */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean def) {
        return ProxyApplication.getContext().getSharedPreferences("cache", Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return ProxyApplication.getContext().getSharedPreferences("cache", Context.MODE_PRIVATE).getString(key, def);
    }

    public void putString(String key, String value) {
        ProxyApplication.getContext().getSharedPreferences("cache", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public void remove(String key) {
        ProxyApplication.getContext().getSharedPreferences("cache", Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}

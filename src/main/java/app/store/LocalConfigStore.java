/*
 * Lazily loads a LocalConfigBean from AppPreferences key "local/config" into a static field shared
 * by all instances, and saveConfig writes it back as pretty-printed JSON. If parsing fails, the
 * stored JSON is reset to "{}" and a fresh bean is used; either way a missing big-date entry is
 * filled with new DebugConfig(0).
 */
package app.store;

import ad.paster.DebugConfig;
import ad.paster.LocalConfigBean;
import app.json.adapter.GsonHolder;
import prefs.AppPreferences;

public class LocalConfigStore {
    public static LocalConfigBean config;

    public LocalConfigStore() {
    }

    public LocalConfigStore(int i) {
    }

    public synchronized LocalConfigBean getConfig() {
        if (config == null) {
            String json = AppPreferences.getInstance().getString("local/config", "{}");
            // Any exception here, including a null Gson result that makes getBigDate throw, leads
            // to the reset branch.
            try {
                config = GsonHolder.gson.fromJson(json, LocalConfigBean.class);
                if (config.getBigDate() == null) config.setBigDate(new DebugConfig(0));
            } catch (Exception e) {
                AppPreferences.getInstance().putString("local/config", "{}");
                config = new LocalConfigBean();
                if (config.getBigDate() == null) config.setBigDate(new DebugConfig(0));
                e.printStackTrace();
            }
        }
        return config;
    }

    public void saveConfig() {
        // Serializes the current static config, so getConfig should have run first to load it.
        AppPreferences.getInstance().putString("local/config", GsonHolder.INSTANCE.newGsonBuilder().setPrettyPrinting().create().toJson(config));
        System.out.println(AppPreferences.getInstance().getString("local/config", "==="));
    }

}

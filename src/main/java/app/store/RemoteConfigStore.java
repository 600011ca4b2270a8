/*
 * Lazily loads an AboutConfig from AccountPreferences key "remote/config" into a static field
 * shared by all instances, and saveConfig replaces and persists it. Both paths copy the subtitle
 * language into the static SubtitleSettings.value. If parsing throws, the stored JSON is reset to
 * "{}" and a fresh AboutConfig is used, leaving SubtitleSettings.value as it was.
 */
package app.store;

import android.text.TextUtils;

import ad.paster.AboutConfig;
import app.json.adapter.GsonHolder;
import prefs.AccountPreferences;
import subtitle.SubtitleSettings;

public class RemoteConfigStore {
    public static AboutConfig config;

    public RemoteConfigStore() {
    }

    public RemoteConfigStore(int i) {
    }

    public synchronized AboutConfig getConfig() {
        if (config == null) {
            String json = AccountPreferences.getInstance().getString("remote/config", "{}");
            try {
                // A null Gson result makes getSubtitleInfo throw, so it takes the reset branch
                // too.
                config = GsonHolder.gson.fromJson(json, AboutConfig.class);
                // A missing subtitleInfo is treated like an empty language.
                SubtitleSettings.value = config.getSubtitleInfo() == null || TextUtils.isEmpty(config.getSubtitleInfo().getLanguage()) ? "" : config.getSubtitleInfo().getLanguage();
            } catch (Exception e) {
                AccountPreferences.getInstance().putString("remote/config", "{}");
                config = new AboutConfig();
                e.printStackTrace();
            }
        }
        return config;
    }

    public void saveConfig(AboutConfig remoteConfig) {
        if (remoteConfig == null) {
            return;
        }
        // The in-memory config and subtitle language change before the JSON is written.
        config = remoteConfig;
        // A missing subtitleInfo is treated like an empty language.
        SubtitleSettings.value = remoteConfig.getSubtitleInfo() == null || TextUtils.isEmpty(remoteConfig.getSubtitleInfo().getLanguage()) ? "" : remoteConfig.getSubtitleInfo().getLanguage();
        AccountPreferences.getInstance().putString("remote/config", GsonHolder.gson.toJson(remoteConfig));
    }

}

// Stand-in for RePlugin's static API (com.qihoo360.replugin, not served by any registry): no plugin
// is ever installed here, so every plugin look-up finds nothing.
package com.qihoo360.replugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.replugin.model.PluginInfo;
import com.qihoo360.replugin.packages.PluginRunningList;

import java.util.ArrayList;
import java.util.List;

public class RePlugin {

    static RePluginConfig config = new RePluginConfig();

    public static RePluginConfig getConfig() {
        return config;
    }

    public static int getPluginVersion(String pluginName) {
        return -1;
    }

    public static PluginInfo getPluginInfo(String pluginName) {
        return null;
    }

    public static ClassLoader fetchClassLoader(String pluginName) {
        return null;
    }

    public static Context fetchContext(String pluginName) {
        return null;
    }

    public static PluginInfo install(String path) {
        return null;
    }

    public static boolean uninstall(String pluginName) {
        return false;
    }

    public static List<PluginInfo> getPluginInfoList() {
        return new ArrayList<>();
    }

    public static PluginRunningList getRunningPlugins() {
        return new PluginRunningList();
    }

    public static Intent createIntent(String pluginName, String cls) {
        return new Intent().setComponent(new ComponentName(pluginName, cls));
    }

    /** No plugin is installed, so no plugin screen opens. */
    public static boolean startActivity(Context context, Intent intent) {
        return false;
    }
}

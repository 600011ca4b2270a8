package com.yixia.plugin;

import android.content.Context;

import com.qihoo360.replugin.RePlugin;
import com.yixia.plugin.live.IPluginServiceProvider;

import java.io.File;

/**
 * Keeps the live plugin current: checkUpdate has the plugin service look for newer plugins (the
 * live PluginManager downloads and installs what it finds), install installs the plugin files
 * already downloaded. Without a plugin service there is nothing to ask.
 */
public class PluginManager {

    private final IPluginServiceProvider service;
    private final Context context;
    private final File pluginDir;

    public PluginManager(IPluginServiceProvider service, Context context) {
        this.service = service;
        this.context = context;
        this.pluginDir = new File(context.getFilesDir(), "plugin_downloaded");
    }

    public void checkUpdate(UpdateCallback callback) {
        if (service != null) {
            new com.yixia.plugin.live.PluginManager(service, context).init();
        }
    }

    public void install() {
        File[] files = pluginDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(".plugin")) {
                RePlugin.install(file.getPath());
            }
        }
    }
}

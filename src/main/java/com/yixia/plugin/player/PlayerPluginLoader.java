package com.yixia.plugin.player;

import com.qihoo360.replugin.RePlugin;

/** The player plugin, installed through RePlugin; loading it fetches its class loader once. */
public class PlayerPluginLoader {

    public static final String PLUGIN_NAME = "com.yixia.plugin.yxplayer";

    private static PlayerPluginLoader instance;

    private ClassLoader classLoader;

    public static synchronized PlayerPluginLoader getInstance() {
        if (instance == null) {
            instance = new PlayerPluginLoader();
        }
        return instance;
    }

    public boolean isInstalled() {
        return RePlugin.getPluginInfo(PLUGIN_NAME) != null;
    }

    public void load() {
        if (classLoader == null && isInstalled()) {
            classLoader = RePlugin.fetchClassLoader(PLUGIN_NAME);
        }
    }
}

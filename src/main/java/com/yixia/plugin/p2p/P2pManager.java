package com.yixia.plugin.p2p;

import com.qihoo360.replugin.RePlugin;

/**
 * The P2P video plugin: its IP2PService once the plugin is installed through RePlugin; without it
 * (isAvailable false) videos download straight over HTTP.
 */
public class P2pManager {

    public static final String PLUGIN_NAME = "com.yixia.plugin.p2pplugin";
    private static final String SERVICE_CLASS = "com.yixia.plugin.p2p.P2PService";

    private static IP2PService service;

    public static boolean isAvailable() {
        return getInstance() != null;
    }

    public static synchronized IP2PService getInstance() {
        if (service == null && RePlugin.getPluginInfo(PLUGIN_NAME) != null) {
            ClassLoader loader = RePlugin.fetchClassLoader(PLUGIN_NAME);
            try {
                service = loader == null ? null : (IP2PService) loader.loadClass(SERVICE_CLASS).newInstance();
            } catch (Exception e) {
                service = null;
            }
        }
        return service;
    }
}

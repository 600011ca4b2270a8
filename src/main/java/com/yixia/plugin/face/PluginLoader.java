package com.yixia.plugin.face;

import com.qihoo360.replugin.RePlugin;

/**
 * The face-effect plugin, installed through RePlugin. Loading it puts the plugin's face view behind
 * the host's stub class; until then the stub (an empty view) stands.
 */
public class PluginLoader {

    public static final String PLUGIN_NAME = "com.yixia.plugin.face";

    private static Class<?> faceViewClass;

    public static boolean isInstalled() {
        return RePlugin.getPluginInfo(PLUGIN_NAME) != null;
    }

    /** The class the face view is made from: the plugin's once loaded, else the given stub. */
    public static Class<?> load(Class<?> stubClass) {
        faceViewClass = stubClass;
        ClassLoader loader = isInstalled() ? RePlugin.fetchClassLoader(PLUGIN_NAME) : null;
        if (loader != null) {
            try {
                faceViewClass = loader.loadClass(stubClass.getName());
            } catch (ClassNotFoundException e) {
                // the plugin has no face view of that name: the stub stays
            }
        }
        return faceViewClass;
    }
}

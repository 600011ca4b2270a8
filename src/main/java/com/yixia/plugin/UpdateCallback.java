package com.yixia.plugin;

/**
 * Handed to PluginManager.checkUpdate by whoever asks for a plugin update.
 */
public interface UpdateCallback {
}

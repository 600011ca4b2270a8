package com.yixia.plugin;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.yixia.provider.basebridge.lifecycle.ProviderBridge;

/**
 * Hands the application's lifecycle to the plugins. The plugin host here (RePlugin) runs no
 * plugin process of its own, so there is nothing to forward yet.
 */
public class PluginLoader implements ProviderBridge {

    private static final PluginLoader INSTANCE = new PluginLoader();

    public static PluginLoader getInstance() {
        return INSTANCE;
    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {
    }

    @Override
    public void onAppCreate(Application application) {
    }

    @Override
    public void onTrimMemory(Application application, int level) {
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    @Override
    public void onLowMemory(Application application) {
    }
}

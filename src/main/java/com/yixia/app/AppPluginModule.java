package com.yixia.app;

/**
 * A module the application hosts: told when the application is created, then asked to set itself
 * up (add its database callbacks) on the host.
 */
public interface AppPluginModule {

    void onCreate(AppHost app);

    void onInit(AppHost app);
}

package com.yixia.provider.basebridge.lifecycle;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Receives the application's lifecycle, for the parts loaded beside the app (plugins).
 */
public interface ProviderBridge {

    void onAttachBaseContext(Application application, Context base);

    void onAppCreate(Application application);

    void onTrimMemory(Application application, int level);

    void onConfigurationChanged(Application application, Configuration newConfig);

    void onLowMemory(Application application);
}

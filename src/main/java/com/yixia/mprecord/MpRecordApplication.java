/*
 * Application subclass that supplies a ConfigManager whose setInitialized ignores its flag. On
 * startup it initialises PublishNavigator with the application context and ImageLoader.
 */
package com.yixia.mprecord;

import android.content.pm.PackageInfo;
import android.util.Log;

import com.yixia.mprecord.entry.PublishNavigator;
import com.yixia.videoeditor.ProxyApplication;
import com.yixia.videoeditor.commom.core.ConfigManager;
import com.yixia.videoeditor.commom.utils.ImageLoader;

/**
 * @Package com.yixia.mprecord
 * @Description: 自定义Application
 */
public class MpRecordApplication extends ProxyApplication {

    @Override
    public ConfigManager getConfigManager() {
        // Anonymous subclass, so each call returns a new instance with setInitialized overridden
        // to do nothing.
        ConfigManager configManager = new ConfigManager(this) {

            @Override
            public void setInitialized(boolean initialized) {
            }
        };
        return configManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PublishNavigator.getInstance().init(getApplicationContext());
        ImageLoader.init(this, false);
        Log.i("lihua", "------");
    }

    /**
     * Package info passed in is ignored.
     */
    @Override
    public void onPackageInfoLoaded(PackageInfo info, String versionName, int versionCode, String channel) {

    }


}

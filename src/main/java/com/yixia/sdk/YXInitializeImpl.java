/*
 * Runs SDK start-up once. The first init stores the application context and app id, then starts
 * the preferences, context holder, directory, download, report and loader singletons in that
 * order. Later calls return without effect until destroy clears the flag. Channel and debug
 * settings are kept here and also passed to the loader, so the getters report what the loader was
 * told.
 */
package com.yixia.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.yixia.sdk.downloader.DownloadMaterial;
import com.yixia.sdk.loader.Loader;
import com.yixia.sdk.report.Report;
import com.yixia.util.AppContextHolder;
import com.yixia.util.ConfigPreferences;
import com.yixia.util.DirMgmt;

/**
 * 初始化
 */
class YXInitializeImpl extends YXInitialize {

    private Context context;
    private String appId;
    private boolean initialized = false;
    private String channel = "0";
    private boolean debug;

    @Override
    public YXInitialize init(Context context, String appId) {
        //不允许重复初始化
        if (!initialized) {
            // The flag is set before the singletons start, so an init call that re-enters while
            // this block runs is ignored.
            initialized = true;
            this.context = context.getApplicationContext();
            this.appId = appId;

            ConfigPreferences.getInstance().init(context.getApplicationContext());
            AppContextHolder.getInstance().init(this.context);

            DirMgmt.getInstance().init(this.context);
            DownloadMaterial.getInstance().init(this.context, true);
            Report.getInstance().init(this.context);
            Loader.getInstance().init(this.context, appId);
        }
        return this;
    }

    @Override
    public Context getContext() {
        if (context == null) {
            return null;
        }
        return context.getApplicationContext();
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public YXInitialize setChannel(String channel) {
        this.channel = channel;
        Loader.getInstance().setChannel(channel);
        return this;
    }

    @Override
    public String getChannel() {
        // An empty or null channel reads back as "0", the same default the field starts with.
        return TextUtils.isEmpty(channel) ? "0" : channel;
    }

    @Override
    public YXInitialize debugMode() {
        this.debug = true;
        Loader.getInstance().debugMode();
        return this;
    }

    @Override
    public boolean isDebug() {
        return this.debug;
    }

    @Override
    public boolean hasInitialized() {
        return initialized;
    }

    /**
     * Forgets the set-up, so the next init runs it again.
     */
    @Override
    public void destroy() {
        // Only the flag and context are cleared. appId, channel, debug and the already started
        // singletons stay as they are, and getContext returns null until init runs again.
        initialized = false;
        context = null;
    }

    @Override
    public String getVersion() {
        return Constants.CONFIG.SDK_VERSION;
    }
}

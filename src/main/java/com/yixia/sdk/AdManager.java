/*
 * Holds SDK-wide setup in a lazily created singleton: init stores the application context,
 * configures the download manager and opens the DBManager. Other SDK classes read the context,
 * device id and DBManager from here, so init must run before them; until then getDbManager returns
 * null and getUid passes a null context.
 */
package com.yixia.sdk;

import android.content.Context;

import com.yixia.sdk.db.DBManager;
import com.yixia.sdk.download.DownloadConfiguration;
import com.yixia.sdk.download.DownloadManager;
import com.yixia.sdk.utils.SDKUtils;

/**
 * 管理类
 */

public class AdManager {

    private static Context mContext;

    private static String uid;

    private static String appid;

    private String channel;

    private DBManager dbManager;

    /**
     * volatile so the double-checked locking in getAdManager never hands a partly constructed
     * instance to another thread.
     */
    private static volatile AdManager instance = null;

    private static boolean isDebugMode;

    private AdManager() {

    }

    public String getAppid() {
        return appid;
    }

    /**
     * Writes the static field, so the value is shared by the whole process, not just this
     * instance.
     */
    public void setAppid(String appid) {
        AdManager.appid = appid;
    }


    public static AdManager getAdManager() {
        if (null == instance) {
            synchronized (AdManager.class) {
                if (null == instance) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化下载器和数据库
     */
    public void init(Context context) {
        AdManager.mContext = context;
        initDownloader();
        dbManager = new DBManager(mContext);
    }

    private void initDownloader() {
        DownloadConfiguration configuration = new DownloadConfiguration();
        configuration.setMaxThreadNum(1);
        configuration.setThreadNum(1);
        //配置完成后初始化
        DownloadManager.getInstance().init(mContext, configuration);
    }

    /**
     * Reads the id from the context stored by init rather than from the uid field.
     */
    public static String getUid() {
        return SDKUtils.getAndroidId(mContext);
    }


    public DBManager getDbManager() {
        return this.dbManager;
    }

    public static Context getContext() {
        return mContext;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isDebugMode() {
        return isDebugMode;
    }

    public void setDebugMode(boolean debugMode) {
        isDebugMode = debugMode;
    }
}

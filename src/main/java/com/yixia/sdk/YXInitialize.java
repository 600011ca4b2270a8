/*
 * Holds the SDK-wide settings (app id, channel, debug flag, context) behind an abstract API. Its
 * single shared instance is a YXInitializeImpl created lazily. Callers normally go through
 * initialize, which fetches that instance and runs init with the given context and app id.
 */
package com.yixia.sdk;

import android.content.Context;

public abstract class YXInitialize {

    /**
     * The shared instance. getInstance checks it twice, the second time under the class lock, so
     * concurrent first calls create only one instance.
     */
    private static YXInitialize instance;

    public static YXInitialize getInstance() {
        if (instance == null) {
            synchronized (YXInitialize.class) {
                if (instance == null) {
                    instance = new YXInitializeImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 广告的初始化
     *
     * @param context 上下文
     * @param appId   appId
     * @return 将返回初始化配置对象{@link YXInitialize}
     */
    public static YXInitialize initialize(Context context, String appId) {
        // Every call re-runs init on the same shared instance, replacing nothing but its settings.
        YXInitialize initialize = getInstance();
        initialize.init(context, appId);
        return initialize;
    }


    /**
     * 设置当前使用的渠道
     */
    public abstract YXInitialize setChannel(String channel);

    /**
     * 开启SDK的调试模式
     */
    public abstract YXInitialize debugMode();

    /**
     * 是否初始化完成
     */
    public abstract boolean hasInitialized();

    /**
     * @param conext 上下文
     * @return 返回当前SDK配置
     */
    public abstract YXInitialize init(Context conext, String appId);


    public abstract String getChannel();

    public abstract String getAppId();

    public abstract String getVersion();

    public abstract boolean isDebug();

    public abstract void destroy();

    public abstract Context getContext();
}

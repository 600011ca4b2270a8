/*
 * Lists the supported push providers. Each one carries a display name and the names of up to three
 * configuration keys for its app id, app key and app secret, with an empty string where that
 * provider needs no such key. toString returns the display name. The message classes write the
 * ordinal into parcels, so the writing and reading sides must share this declaration order.
 */
package com.growingio.android.sdk.gpush.core;

public enum PushChannel {
    /**
     * 小米推送
     */
    XIAOMI("Xiaomi","GPUSH_XIAOMI_APP_ID","GPUSH_XIAOMI_APP_KEY",""),

    /**
     * 华为推送
     */
    HUAWEI("Huawei","GPUSH_HUAWEI_APP_ID","",""),

    /**
     * 魅族推送
     */
    MEIZU("Meizu","GPUSH_MEIZU_APP_ID","GPUSH_MEIZU_APP_KEY", ""),

    /**
     * OPPO推送
     */
    OPPO("Oppo","GPUSH_OPPO_APP_ID","GPUSH_OPPO_APP_KEY","GPUSH_OPPO_APP_SECRET"),

    /**
     * vivo推送
     */
    VIVO("Vivo", "GPUSH_VIVO_APP_ID", "GPUSH_VIVO_APP_KEY", "");

    private final String mChannelName;
    private final String mAppIdName;
    private final String mAppKeyName;
    private final String mAppSecretName;


    PushChannel(String name, String appIdKey, String appKeyKey, String appSecretKey) {
        mChannelName = name;
        mAppIdName = appIdKey;
        mAppKeyName = appKeyKey;
        mAppSecretName = appSecretKey;
    }


    public String getAppIdName() {
        return mAppIdName;
    }

    public String getAppKeyName() {
        return mAppKeyName;
    }

    public String getAppSecretName() {
        return mAppSecretName;
    }

    public String getChannelName() {
        return mChannelName;
    }

    @Override
    public String toString() {
        return getChannelName();
    }
}

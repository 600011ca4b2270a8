// Stand-in for the old Weibo Android SDK 1.x/2.x: the app's sign-in settings.
package com.weibo.sdk.android;

public class Weibo {
    private static Weibo instance;
    public String appKey;
    public String redirectUrl;
    public String scope;

    public static synchronized Weibo getInstance(String appKey, String redirectUrl, String scope) {
        if (instance == null) {
            instance = new Weibo();
        }
        instance.appKey = appKey;
        instance.redirectUrl = redirectUrl;
        instance.scope = scope;
        return instance;
    }
}

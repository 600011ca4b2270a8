package com.ixvidex.st.a;

/**
 * The app's details handed to the core reporter: id, key, package, version name and code.
 */
public class AppInfo {

    public final String appId;
    public final String appKey;
    public final String packageName;
    public final String versionName;
    public final String versionCode;

    public AppInfo(String appId, String appKey, String packageName, String versionName, String versionCode) {
        this.appId = appId;
        this.appKey = appKey;
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }
}

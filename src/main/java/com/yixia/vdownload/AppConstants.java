package com.yixia.vdownload;

/**
 * The download library's settings: the host app's package, the authority of its download table
 * and the service class that runs downloads.
 */
public final class AppConstants {
    public static String packageName = "com.yixia.videoeditor";
    public static String providerAuthority = packageName + ".downloader";
    public static Class<?> downloadClass;

    private AppConstants() {
    }
}

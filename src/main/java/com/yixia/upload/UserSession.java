package com.yixia.upload;

import android.content.Context;

/**
 * What the upload library knows of the app and the signed-in user, set by the app at start and on
 * sign-in.
 */
public final class UserSession {
    private static Context sContext;
    private static String sAppKey;
    private static int sSource;
    private static String sVideoDir;
    private static String sTempDir;
    private static boolean sDebug;
    private static String sIp;
    private static String sToken;
    private static int sUploadNetworkMode;
    private static String sSuid;
    private static String sChannel;

    private UserSession() {
    }

    public static void init(Context context, String appKey) {
        sContext = context.getApplicationContext();
        sAppKey = appKey;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static void setSource(int source) {
        sSource = source;
    }

    public static int getSource() {
        return sSource;
    }

    public static void setVideoDir(String dir) {
        sVideoDir = dir;
    }

    public static String getVideoDir() {
        return sVideoDir;
    }

    public static void setTempDir(String dir) {
        sTempDir = dir;
    }

    public static String getTempDir() {
        return sTempDir;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setIp(String ip) {
        sIp = ip;
    }

    public static String getIp() {
        return sIp;
    }

    public static void setToken(String token) {
        sToken = token;
    }

    public static String getAccessToken() {
        return sToken;
    }

    /** 0: upload on Wi-Fi only; 1: on any network. */
    public static void setSuid(String suid) {
        sSuid = suid;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static void setUploadNetworkMode(int mode) {
        sUploadNetworkMode = mode;
    }

    public static int getUploadNetworkMode() {
        return sUploadNetworkMode;
    }
}

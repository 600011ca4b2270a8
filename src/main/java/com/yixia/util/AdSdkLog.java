package com.yixia.util;

/** The short log call of the ad SDK's web page dialog: a debug line under a tag. */
public class AdSdkLog {

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }
}

package com.yixia.sdk.utils;

import android.content.Context;

import com.yixia.util.Device;

/**
 * Device facts the ad SDK sends: the device id is the Android id; IMEI and MAC are not readable
 * and come back empty.
 */
public class SDKUtils {

    public static String getAndroidId(Context context) {
        return context == null ? "" : Device.Ids.getAndroidId(context);
    }

    public static String getImei(Context context) {
        return "";
    }

    public static String getMac6(Context context) {
        return "";
    }

    public static String getAppPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }
}

package com.yixia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * What the ad requests tell about the device.
 */
public class Device {

    public static class Info {
        public static String getModel() {
            return Build.MODEL;
        }

        public static int getSdkVersion() {
            return Build.VERSION.SDK_INT;
        }

        public static String getDeviceId() {
            return Identity.getUid();
        }
    }

    public static class OsInfo {
        public static int getSdkVersion() {
            return Build.VERSION.SDK_INT;
        }
    }

    public static class OS {
        public static String getAndroidOSVersion() {
            return Build.VERSION.RELEASE;
        }
    }

    public static class Ids {
        /** Reading the IMEI needs a permission the app does not hold: none. */
        public static String getImei(Context context) {
            return "";
        }

        public static String getAndroidId(Context context) {
            String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        }
    }

    public static class Oaid {
        /** No OAID service: none. */
        public static String getOaid() {
            return "";
        }
    }

    public static class Network {
        /** Apps cannot read the hardware address: none. */
        public static String getMac(Context context) {
            return "";
        }

        public static String getWifiMac(Context context) {
            return "";
        }

        /**
         * "wifi", "mobile", or "none" without a connection.
         */
        public static String getType(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        }
    }
}

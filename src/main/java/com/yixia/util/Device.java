package com.yixia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * 广告请求与上报所带的设备信息
 */
public class Device {

    public static class Info {
        public static String getModel() {
            return Build.MODEL == null ? "" : Build.MODEL;
        }

        public static int getSdkVersion() {
            return Build.VERSION.SDK_INT;
        }

        /** 硬件序列号已不可读，用设备指纹代替 */
        public static String getDeviceId() {
            return Build.FINGERPRINT == null ? "" : String.valueOf(Build.FINGERPRINT.hashCode());
        }
    }

    public static class Ids {
        /** 系统不再向应用提供 IMEI：为空 */
        public static String getImei(Context context) {
            return "";
        }

        public static String getAndroidId(Context context) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        }
    }

    public static class Oaid {
        /** 没有 OAID 服务：为空 */
        public static String getOaid() {
            return "";
        }
    }

    public static class Network {
        /** wifi / mobile / none */
        public static String getType(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return "none";
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        }

        /** 系统不再向应用提供 MAC 地址：为固定的占位值 */
        public static String getMac(Context context) {
            return "02:00:00:00:00:00";
        }
    }
}

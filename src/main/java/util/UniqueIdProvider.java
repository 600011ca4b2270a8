/*
 * Reports the device's current network as an integer code. getSimpleNetworkType scans every
 * network known to ConnectivityManager and gives -1, 0, 1 for Wi-Fi or 2 otherwise. getNetworkType
 * also gives 1 for Wi-Fi. Otherwise it reads the radio type from TelephonyManager when phone-state
 * permission is granted, or from the active NetworkInfo subtype when it is not, and maps that type
 * through toNetworkTypeCode to the table in its doc.
 */
package util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import androidx.core.content.PermissionChecker;

/**
 * description : 网络类型提供器
 */
public class UniqueIdProvider {
    /**
     * 获取网络类型
     * <p>
     * 连接管理器不可用时返回 -1，无网络时返回 0，连接到 Wifi 时返回 1，其它情况返回 2
     *
     * @param context 上下文
     *
     * @return 网络类型代码
     */
    public static int getSimpleNetworkType(Context context) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityMgr == null) {
            return -1;
        }

        final Network[] cachedNetworks = connectivityMgr.getAllNetworks();
        // No known networks counts as offline, which is 0 here; getNetworkType returns -1 for the
        // same case.
        if (cachedNetworks.length == 0) {
            // 断网
            return 0;
        }

        for (Network cachedNetwork : cachedNetworks) {
            NetworkCapabilities capabilities = connectivityMgr.getNetworkCapabilities(cachedNetwork);
            if (capabilities == null) {
                // A network with no capabilities ends the whole scan, so the networks after it are
                // never checked for Wi-Fi.
                break;
            }

            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return 1;
            }
        }

        // This second pass looks for cellular, but a match and a miss both return 2. Any non-Wi-Fi
        // result, including a scan cut short by a null capability, is therefore reported as 2.
        for (Network cachedNetwork : cachedNetworks) {
            NetworkCapabilities capabilities = connectivityMgr.getNetworkCapabilities(cachedNetwork);
            if (capabilities == null) {
                break;
            }

            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return 2;
            }
        }

        return 2;
    }

    /**
     * 将 TelephonyManager 的网络类型转换为网络类型代码
     */
    public int toNetworkTypeCode(int networkType) {
        // Several radio types can share one code, for example LTE and IWLAN both give 14. No case
        // gives 13, and any type without a case becomes 0.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return -1;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return 3;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 4;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return 8;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return 9;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return 10;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return 11;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return 5;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return 6;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return 7;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 14;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return 15;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 12;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 16;
            default:
                return 0;
        }
    }

    /**
     * 获取当前网络类型
     *
     * @param context 上下文
     *
     * @return 网络类型代码
     * <pre>
     * -1 连接管理器不可用、无网络、未连接或未知
     * 0 其它
     * 1 Wifi
     * 2 GPRS / IDEN / GSM
     * 3 EDGE
     * 4 UMTS / TD_SCDMA
     * 5 HSDPA
     * 6 HSUPA
     * 7 HSPA
     * 8 CDMA
     * 9 EVDO_0
     * 10 EVDO_A / EVDO_B
     * 11 1xRTT
     * 12 HSPAP
     * 14 LTE / IWLAN
     * 15 EHRPD
     * 16 NR
     * </pre>
     */
    public int getNetworkType(@NonNull Context context) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityMgr == null) {
            // 连接管理器不可用
            return -1;
        }

        final Network[] cachedNetworks = connectivityMgr.getAllNetworks();
        if (cachedNetworks.length == 0) {
            // 未连接
            return -1;
        }

        // Wi-Fi is checked before any radio type. A null capability stops the scan here too, just
        // as in getSimpleNetworkType.
        for (Network cachedNetwork : cachedNetworks) {
            NetworkCapabilities capabilities = connectivityMgr.getNetworkCapabilities(cachedNetwork);
            if (capabilities == null) {
                break;
            }

            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                // Wifi
                return 1;
            }
        }

        // With READ_PHONE_STATE granted, the telephony radio type is used: getDataNetworkType from
        // Android N on, and getNetworkType before that.
        int sdkInt = Build.VERSION.SDK_INT;
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return toNetworkTypeCode(sdkInt >= Build.VERSION_CODES.N ? tm.getDataNetworkType() : tm.getNetworkType());
        } else {
            // Without the permission, the active NetworkInfo is used instead. No active network,
            // or one that is neither connected nor connecting, gives -1; otherwise its subtype is
            // mapped.
            NetworkInfo info = connectivityMgr.getActiveNetworkInfo();
            if (info == null || !info.isConnectedOrConnecting()) {
                return -1;
            }
            return toNetworkTypeCode(info.getSubtype());
        }
    }
}

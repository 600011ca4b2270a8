/*
 * Reads hardware and phone-network details for the device report: lines from /proc/cpuinfo, the
 * IMEI, a carrier label taken from the SIM operator code, and system properties read through
 * reflection. readCpuInfo, getImei and getSystemProperty catch their own failures and return null
 * or an empty string instead of throwing. Both phone lookups check READ_PHONE_STATE first.
 */
package app.report;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import android.support.v4.content.PermissionChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;

public class DeviceUtils {

    public DeviceUtils() {
    }

    /**
     * With an empty type, all non-empty lines are joined. Otherwise it keeps the text after the
     * first colon of each line that contains type, e.g. "Hardware : abc" yields abc. Several
     * matches are joined with no separator. Returns null if the file is missing or unreadable.
     */
    public String readCpuInfo(String type) {
        File cpuInfo = new File("/proc/cpuinfo");
        if (!cpuInfo.exists()) return null;
        try (BufferedReader reader = new BufferedReader(new FileReader(cpuInfo))) {
            StringBuilder builder = new StringBuilder();
            while (true) {
                String s = reader.readLine();
                if (s == null) {
                    break;
                } else if (TextUtils.isEmpty(type) && !TextUtils.isEmpty(s)) {
                    builder.append(s);
                } else if (!TextUtils.isEmpty(s) && s.contains(type)) {
                    // indexOf returns -1 when the line has no colon, so the whole trimmed line is
                    // kept.
                    builder.append(s.substring(s.indexOf(":") + 1).trim());
                }
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei(Context context, int simCardId) {
        // Above API 28 the IMEI is not read at all.
        if (Build.VERSION.SDK_INT > 28) {
            return null;
        }
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // 没有权限
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // API 26 and above use getImei(); older versions fall back to getDeviceId().
            try {
                // 8.0以下,不需要双卡区分时只能使用getDeviceId方法.
                return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? tm.getImei() : tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ignore) {

        }
        return null;
    }

    /**
     * Maps the SIM operator code to one of three fixed labels. Four codes are matched, and two of
     * them share a label. An unknown code, a missing service or a null code gives the fallback
     * label; a missing permission gives null.
     */
    public String getOperatorName(@NonNull Context context) {
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // 没有权限
            return null;
        }
        String ProvidersName;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "未知";
        }
        String IMSI = telephonyManager.getSimOperator();
        if (IMSI == null) {
            return "未知";
        }
        if (IMSI.equals("46000")
                || IMSI.equals("46002")) {
            ProvidersName = "移动";
        } else if (IMSI.equals("46001")) {
            ProvidersName = "联通";
        } else if (IMSI.equals("46003")) {
            ProvidersName = "电信";
        } else {
            ProvidersName = "未知";
        }
        return ProvidersName;
    }

    /**
     * Calls the hidden SystemProperties.get with an empty default, so a missing key and a
     * reflection failure both return an empty string.
     */
    public final String getSystemProperty(String key) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class, String.class);
            return (String) method.invoke(clz, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Does the same as the no-argument constructor; collectDeviceInfo() uses this one.
     */
    public DeviceUtils(int i) {
    }

}

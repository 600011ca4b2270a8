/*
 * Device and process helpers used to decide whether and where push starts. Several methods read
 * Android system properties by reflection on android.os.SystemProperties and fall back to a
 * caller-supplied default. The brand checks combine those properties with Build fields. The
 * process helpers compare the current pid with ActivityManager's list of running processes.
 * getCurrentProcessName caches its answer in a static field, and shouldInit reports whether this
 * is the process named after the package.
 */
package com.lanveto.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SystemUitl implements Unobfuscatable {
    public static final String BRAND_EMUI1 = "huawei";
    public static final String BRAND_EMUI2 = "honor";
    /**
     * Read once at class load and lower-cased, so isXiaoMI can use an exact comparison.
     */
    public static final String manufacture = Build.MANUFACTURER.toLowerCase();
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_HMS_PACKAGE_NAME = "com.huawei.hwid";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    /**
     * Filled only by getCurrentProcessName and never cleared. It stays null until a lookup finds
     * the current pid.
     */
    private static String sCurrentProcessName;

    public static boolean checkAppIsInstall(Context context, String appPkg) {
        try {
            // Any exception counts as not installed, including the NameNotFoundException thrown
            // for an absent package.
            context.getPackageManager().getPackageInfo(appPkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getCurrentProcessName(Context context) {
        // Without a context, only the cached name can be returned, and it may still be null.
        if (context == null) {
            return sCurrentProcessName;
        }
        try {
            // Once the name is cached, the process list is never queried again. If the pid is not
            // found or an exception occurs, the cache stays null and null is returned.
            if (sCurrentProcessName == null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
                if (runningAppList == null) {
                    return sCurrentProcessName;
                }
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppList) {
                    if (appProcess.pid == android.os.Process.myPid()) {
                        sCurrentProcessName = appProcess.processName;
                        return sCurrentProcessName;
                    }
                }
            }
        } catch (Exception e) {
        }
        return sCurrentProcessName;
    }

    public static int getHMSVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            if (packageInfo != null) {
                // Gives the installed package's versionCode; the method returns -1 when the
                // package is not installed.
                return packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String getSystemProperty(String propName, String defaultVal) {
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", new Class[]{String.class, String.class});
            method.setAccessible(true);
            // The Class object is passed as the invoke target, which the static get ignores. Any
            // reflection failure, including an exception thrown inside get, yields defaultVal.
            return (String) method.invoke(clazz, new Object[]{propName, defaultVal});
        } catch (ClassNotFoundException e) {
            return defaultVal;
        } catch (NoSuchMethodException e) {
            return defaultVal;
        } catch (IllegalAccessException e) {
            return defaultVal;
        } catch (IllegalArgumentException e) {
            return defaultVal;
        } catch (InvocationTargetException e) {
            return defaultVal;
        }
    }

    public static boolean isHwPhone() {
        // The three property checks short-circuit in order, and the Build.BRAND test runs last.
        // Because the default is null, a missing property counts as empty.
        return !TextUtils.isEmpty(getSystemProperty(KEY_EMUI_API_LEVEL, null)) || !TextUtils.isEmpty(getSystemProperty(KEY_EMUI_VERSION, null)) || !TextUtils.isEmpty(getSystemProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null)) || isHwPhone2();
    }

    private static boolean isHwPhone2() {
        String brand = Build.BRAND;
        // Matches by substring on the lower-cased brand, using the same two values as BRAND_EMUI1
        // and BRAND_EMUI2.
        return !TextUtils.isEmpty(brand) && (brand.toLowerCase().contains("huawei") || brand.toLowerCase().contains("honor"));
    }

    public static boolean isServiceRunning(Context context, String pkgName, String serviceClsName) {
        boolean isRunning = false;
        // Integer.MAX_VALUE is passed so the list is not cut short. The method returns true at the
        // first entry whose package and class both match.
        List runningServiceInfos = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
        if (runningServiceInfos.size() > 0) {
            int N = runningServiceInfos.size();
            for (int i = 0; i < N; i++) {
                ActivityManager.RunningServiceInfo serviceInfo = (ActivityManager.RunningServiceInfo) runningServiceInfos.get(i);
                if (!(serviceInfo == null || serviceInfo.service == null)) {
                    ComponentName cName = serviceInfo.service;
                    if (TextUtils.equals(cName.getPackageName(), pkgName) && TextUtils.equals(cName.getClassName(), serviceClsName)) {
                        return true;
                    }
                }
            }
        }
        return isRunning;
    }

    public static boolean shouldInit(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = null;
        if (am != null) {
            try {
                processInfos = am.getRunningAppProcesses();
            } catch (Throwable th) {
            }
            // Returns false when the list is empty or unavailable, including when
            // getRunningAppProcesses threw.
            if (processInfos != null && processInfos.size() > 0) {
                String mainProcessName = context.getPackageName();
                int myPid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                    // Only a process whose name is exactly the package name counts as the main
                    // process; a name with an added suffix gives false.
                    if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static int getHWEmuiApiLevel() {
        try {
            // A missing property yields the -1 default. A non-numeric value throws
            // NumberFormatException, which the catch also maps to -1.
            return Integer.parseInt(getSystemProperty(KEY_EMUI_API_LEVEL, "-1"));
        } catch (Exception ignore) {
            return -1;
        }
    }

    private static String getMeizuFlymeOSFlag() {
        return getSystemProperty("ro.build.display.id", "");
    }

    public static String getMiuiVersionName() {
        return getSystemProperty("ro.miui.ui.version.name", null);
    }

    private static boolean isFlyme() {
        boolean hasSmartBar = false;
        try {
            // getMethod throws NoSuchMethodException when Build has no public hasSmartBar, and the
            // catch turns that into false.
            if (Build.class.getMethod("hasSmartBar") != null) {
                hasSmartBar = true;
            }
            return hasSmartBar;
        } catch (Exception ignore) {
            return false;
        }
    }

    public static boolean isMeizuFlymeOS() {
        // Either check is enough; the display id is matched case-insensitively for the substring
        // flyme.
        return isFlyme() || getMeizuFlymeOSFlag().toLowerCase().contains("flyme");
    }


    public static boolean isXiaoMI() {
        return manufacture!=null&&manufacture.equals("xiaomi");
    }

}

package com.yixia.videoeditor.commom.utils;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 屏幕与设备能力（闪光灯、CPU）
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight(Context context) {
        return DeviceUtils.getStatusBarHeight(context);
    }

    public static boolean hasJellyBean() {
        return DeviceUtils.hasJellyBean();
    }

    public static boolean hasJellyBeanMr1() {
        return DeviceUtils.hasJellyBeanMr1();
    }

    public static void hideSoftInput(Context context, View view) {
        DeviceUtils.hideSoftInput(context, view);
    }

    public static void showSoftInput(Context context, View view) {
        DeviceUtils.showSoftInput(context, view);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceHardware() {
        return Build.HARDWARE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** 设备类型：手机 "10" */
    public static String getDeviceType() {
        return "10";
    }

    public static boolean isRotationSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasFlash(PackageManager pm) {
        return pm != null && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public static boolean isSupportFlash(PackageManager pm) {
        if (pm == null) return false;
        FeatureInfo[] features = pm.getSystemAvailableFeatures();
        if (features != null) {
            for (FeatureInfo f : features) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) return true;
            }
        }
        return false;
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for");
    }

    /** 不支持录制的机型 */
    public static boolean isBlackListed() {
        return false;
    }

    public static boolean isX86() {
        return Build.CPU_ABI != null && Build.CPU_ABI.startsWith("x86");
    }

    public static boolean isSingleCore() {
        return Runtime.getRuntime().availableProcessors() < 2;
    }

    /** 最大 CPU 频率（KHz），读不到为 0 */
    public static int getCpuMaxFreq() {
        try {
            return Integer.parseInt(DeviceUtils.getMaxCpuFreq());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isLowEndCpu() {
        return isSingleCore() || getCpuMaxFreq() < 768000;
    }

    public static String getCpuInfo() {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("Processor") || line.startsWith("Features")) {
                    sb.append(line.trim()).append(';');
                }
            }
        } catch (Exception e) {
            // unreadable
        }
        return sb.toString();
    }

    public static boolean supportNeon() {
        String abi = Build.CPU_ABI;
        return "arm64-v8a".equals(abi) || getCpuInfo().contains("neon");
    }
}

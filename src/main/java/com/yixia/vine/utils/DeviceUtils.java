package com.yixia.vine.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** 设备信息 */
public class DeviceUtils {

	public static int getScreenWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context ctx) {
		return ctx.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getScreenDensity(Context ctx) {
		return ctx.getResources().getDisplayMetrics().density;
	}

	public static String getScreenResolution(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static int dipToPX(Context ctx, float dip) {
		return ConvertToUtils.dipToPX(ctx, dip);
	}

	public static int getSDKVersionInt() {
		return Build.VERSION.SDK_INT;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static boolean isZte() {
		return getManufacturer() != null && getManufacturer().toLowerCase().contains("zte");
	}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= 11;
	}

	public static boolean hasICS() {
		return Build.VERSION.SDK_INT >= 14;
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= 16;
	}

	public static boolean hasJellyBeanMr1() {
		return Build.VERSION.SDK_INT >= 17;
	}

	/** 外部存储的可用空间（字节）；没有外部存储时为 0 */
	public static long getAvailableExternalMemorySize() {
		java.io.File dir = android.os.Environment.getExternalStorageDirectory();
		return dir != null && dir.exists() ? dir.getUsableSpace() : 0;
	}

	public static boolean hasKitkat() {
		return Build.VERSION.SDK_INT >= 19;
	}

	public static boolean isSupportCameraLedFlash(PackageManager pm) {
		if (pm != null) {
			FeatureInfo[] features = pm.getSystemAvailableFeatures();
			if (features != null) {
				for (FeatureInfo f : features) {
					if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static void showSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	public static void showSoftInput(Context ctx, View v) {
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftInput(Context ctx, View v) {
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}

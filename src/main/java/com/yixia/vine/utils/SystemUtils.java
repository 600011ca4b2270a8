package com.yixia.vine.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 系统工具类
 */
public class SystemUtils {

	/**
	 * 获取设备唯一识别码
	 * 
	 * @param ctx
	 * @return </br> 该方法需要READ_PHONE_STATE权限
	 */
	public static String getDeviceId(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// Whatever the telephony service returns passes through StringUtils.trim before the caller
		// sees it; no check is made here before the call on tm.
		return StringUtils.trim(tm.getDeviceId());
	}

	/**
	 * 获取国际移动用户识别码（IMSI :international mobile subscriber identity）
	 * 
	 * @param ctx
	 * @return</br> 该方法需要READ_PHONE_STATE权限
	 */
	public static String getIMSI(Context ctx) {
		// The IMSI comes from the current SIM, so the value follows the card rather than the
		// device.
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return StringUtils.trim(tm.getSubscriberId());
	}

	/**
	 * 获取ICCID(sim卡唯一标识码)。
	 * 
	 * @param ctx
	 * @return</br> 该方法需要READ_PHONE_STATE权限
	 */
	public static String getSim(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return StringUtils.trim(tm.getSimSerialNumber());
	}

	/**
	 * 获取ANDROID_ID
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getAndroidId(Context ctx) {
		// ANDROID_ID is read from secure settings, so unlike the other getters this one does not
		// go through TelephonyManager.
		return StringUtils.trim(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
	}
}

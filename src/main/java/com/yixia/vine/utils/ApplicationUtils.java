package com.yixia.vine.utils;

import android.content.Context;

/** 应用信息 */
public class ApplicationUtils {

	/** 版本名，取不到时为空串 */
	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}

package com.yixia.vine.utils;

import android.content.Context;

/** 类型转换 */
public class ConvertToUtils {

	public static String toString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	public static int toInt(String str) {
		return toInt(str, 0);
	}

	public static int toInt(String str, int defValue) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static long toLong(String str) {
		return toLong(str, 0);
	}

	public static long toLong(String str, long defValue) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static float toFloat(String str) {
		try {
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int dipToPX(Context ctx, float dip) {
		return (int) (dip * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}
}

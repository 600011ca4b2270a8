package com.yixia.vine.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.yixia.vine.VineApplication;

/** 应用的默认 SharedPreferences；Process 结尾的方法跨进程读写 */
public class PreferenceUtils {

	private static SharedPreferences get() {
		return VineApplication.getContext().getSharedPreferences(PreferenceKeys.PERFERENCE, Context.MODE_PRIVATE);
	}

	private static SharedPreferences getProcess() {
		return VineApplication.getContext().getSharedPreferences(PreferenceKeys.PERFERENCE, Context.MODE_MULTI_PROCESS);
	}

	public static String getString(String key, String defValue) {
		return get().getString(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return get().getBoolean(key, defValue);
	}

	public static int get(String key, int defValue) {
		return get().getInt(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return get().getLong(key, defValue);
	}

	public static int getIntProcess(String key, int defValue) {
		return getProcess().getInt(key, defValue);
	}

	public static void putIntProcess(String key, int value) {
		getProcess().edit().putInt(key, value).commit();
	}

	public static void putString(String key, String value) {
		get().edit().putString(key, value).commit();
	}

	public static void putBoolean(String key, boolean value) {
		get().edit().putBoolean(key, value).commit();
	}

	public static void putLong(String key, long value) {
		get().edit().putLong(key, value).commit();
	}

	public static void putInt(String key, int value) {
		get().edit().putInt(key, value).commit();
	}

	public static void remove(String... keys) {
		SharedPreferences.Editor editor = get().edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.commit();
	}
}

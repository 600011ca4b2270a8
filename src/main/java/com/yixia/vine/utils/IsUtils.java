package com.yixia.vine.utils;

import java.util.Collection;

/** 判断工具 */
public class IsUtils {

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean isNullOrEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** 忽略大小写包含 */
	public static boolean find(String str, String sub) {
		return str != null && sub != null && str.toLowerCase().contains(sub.toLowerCase());
	}
}

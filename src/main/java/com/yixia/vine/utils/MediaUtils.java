package com.yixia.vine.utils;

/** 媒体地址判断 */
public class MediaUtils {

	/** 本地文件（非 http/https 等网络地址） */
	public static boolean isNative(String uri) {
		if (StringUtils.isEmpty(uri)) {
			return false;
		}
		String lower = uri.toLowerCase();
		return lower.startsWith("/") || lower.startsWith("file:") || lower.startsWith("content:");
	}
}

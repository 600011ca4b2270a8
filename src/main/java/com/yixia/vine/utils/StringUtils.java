package com.yixia.vine.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 字符串工具 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** null 返回空串 */
	public static String trim(String str) {
		return str == null ? "" : str.trim();
	}

	public static String encode(String str) {
		try {
			return URLEncoder.encode(trim(str), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	/** 非中文字符数 */
	public static int getEnglishCount(String str) {
		return trim(str).length() - getChineseCharCount(str);
	}

	public static int getChineseCharCount(String str) {
		int count = 0;
		for (char c : trim(str).toCharArray()) {
			if (c >= 0x4e00 && c <= 0x9fa5) {
				count++;
			}
		}
		return count;
	}

	/** 取 start 与 end 之间的第一段文字，没有返回空串 */
	public static String findString(String str, String start, String end) {
		if (isEmpty(str)) {
			return "";
		}
		int s = str.indexOf(start);
		if (s < 0) {
			return "";
		}
		int e = str.indexOf(end, s + start.length());
		return e < 0 ? "" : str.substring(s + start.length(), e);
	}

	/** 毫秒转 mm:ss 或 h:mm:ss */
	public static String generateTime(long time) {
		int totalSeconds = (int) (time / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
	}

	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** 与现在相差的友好时间，time 为秒 */
	public static String getFriendlyTimeDiff(long time) {
		return getFriendlyTimeDiff2(time * 1000, System.currentTimeMillis());
	}

	/** time 与 now（都为毫秒）相差的友好时间 */
	public static String getFriendlyTimeDiff2(long time, long now) {
		long diff = (now - time) / 1000;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (diff < 86400) {
			return diff / 3600 + "小时前";
		} else if (diff < 86400 * 30) {
			return diff / 86400 + "天前";
		}
		return formatDate(time);
	}
}

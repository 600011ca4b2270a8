package com.yixia.videoeditor.utils;

import java.util.Locale;

/**
 * 字符串工具类，在 {@link com.yixia.videoeditor.commom.utils.StringUtils} 之上加计数与排名的格式
 */
public class StringUtils extends com.yixia.videoeditor.commom.utils.StringUtils {

    public static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }

    public static boolean areEqual(String a, String b) {
        return equals(a, b);
    }

    public static boolean isEmptyValue(String str) {
        return isBlank(str) || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean hasText(String str) {
        return !isBlank(str);
    }

    public static boolean isMatch(String str, String keyword) {
        return str != null && keyword != null && str.contains(keyword);
    }

    public static boolean containsKeyword(String text, String keyword) {
        return find(text, keyword);
    }

    public static String normalize(String str) {
        return clean(str);
    }

    public static String formatTopic(String topic, String prefix, String suffix) {
        return wrap(topic, prefix, suffix);
    }

    public static int countChinese(String str) {
        return getChineseCharCount(str);
    }

    public static int countLetters(String str) {
        return getEnglishCount(str);
    }

    /** 排名文字，如 "1" -> "NO.1" */
    public static String formatRank(String rank) {
        return "NO." + nullToEmpty(rank);
    }

}

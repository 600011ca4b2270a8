package com.yixia.videoeditor.commom.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String trim(String str) {
        return str == null ? "" : str.trim();
    }

    /** 去掉首尾的空白，包括全角空格 */
    public static String trimText(String str) {
        if (str == null) return "";
        int start = 0, end = str.length();
        while (start < end && isSpace(str.charAt(start))) start++;
        while (end > start && isSpace(str.charAt(end - 1))) end--;
        return str.substring(start, end);
    }

    private static boolean isSpace(char c) {
        return Character.isWhitespace(c) || c == '\u3000';
    }

    /** 去掉首尾空白并把换行换成空格 */
    public static String clean(String str) {
        return trimText(str).replaceAll("[\\r\\n]+", " ");
    }

    public static String removeEnter(String str, char enter) {
        if (str == null) return "";
        return str.replace(String.valueOf(enter), "");
    }

    public static String encode(String str) {
        if (str == null) return "";
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 不区分大小写的包含 */
    public static boolean find(String text, String keyword) {
        if (text == null || keyword == null) return false;
        return text.toLowerCase(Locale.getDefault()).contains(keyword.toLowerCase(Locale.getDefault()));
    }

    public static boolean matchSequence(boolean ignoreCase, String regex, String input) {
        if (input == null) return false;
        Pattern pattern = ignoreCase ? Pattern.compile(regex, Pattern.CASE_INSENSITIVE) : Pattern.compile(regex);
        return pattern.matcher(input).matches();
    }

    public static String wrap(String str, String prefix, String suffix) {
        if (isEmpty(str)) return "";
        return prefix + str + suffix;
    }

    /** 每一项都用 prefix/suffix 包起来后相连，如 [a, b] -> #a##b# */
    public static String join(Collection<?> items, String prefix, String suffix) {
        if (items == null || items.isEmpty()) return null;
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (item != null) sb.append(prefix).append(item).append(suffix);
        }
        return sb.toString();
    }

    /** 同 join，跳过空项，已经包好的项不再包 */
    public static String newJoin(Collection<?> items, String prefix, String suffix) {
        if (items == null || items.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            String s = item == null ? null : item.toString().trim();
            if (isEmpty(s)) continue;
            if (!s.startsWith(prefix)) sb.append(prefix);
            sb.append(s);
            if (!s.endsWith(suffix) || s.length() == prefix.length()) sb.append(suffix);
        }
        return sb.toString();
    }

    private static boolean isChinese(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    /** 汉字个数 */
    public static int getChineseCharCount(String str) {
        int count = 0;
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                if (isChinese(str.charAt(i))) count++;
            }
        }
        return count;
    }

    /** 非汉字字符个数 */
    public static int getEnglishCount(String str) {
        return str == null ? 0 : str.length() - getChineseCharCount(str);
    }

    /** 全角字符（码点大于 0xFF）个数 */
    public static int countFullWidth(String str) {
        int count = 0;
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) > 0xFF) count++;
            }
        }
        return count;
    }

    public static int countHalfWidth(String str) {
        return str == null ? 0 : str.length() - countFullWidth(str);
    }

    /** 长度：全角字符算 2，半角算 1 */
    public static int getStringLength(String str) {
        return str == null ? 0 : str.length() + countFullWidth(str);
    }

    /** getStringLength 的长度折成字数（两个半角算一个字） */
    public static String getLenText(int len) {
        return String.valueOf((len + 1) / 2);
    }

    /** 播放数等：一万以下原样，以上用“万”“亿” */
    public static String getNumberFormat(long number) {
        if (number < 10000) return String.valueOf(number);
        if (number < 100000000) return formatOneDecimal(number / 10000.0) + "万";
        return formatOneDecimal(number / 100000000.0) + "亿";
    }

    private static String formatOneDecimal(double value) {
        String s = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }
}

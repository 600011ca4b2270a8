package com.yixia.videoeditor.commom.utils;

import java.text.Collator;
import java.util.Locale;

/**
 * 昵称的拼音分组（首字母 A-Z）与按分组排序。
 * 汉字的首字母由中文排序规则与各字母的第一个汉字比较得出；不是字母或汉字时分组为空（列表里显示在 "#" 下）。
 */
public class PinyinComparator {

    /** 每个声母字母按拼音排序的第一个汉字，与 LETTERS 一一对应 */
    private static final String BOUNDARIES = "阿芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    /** 分组：名字第一个字的拼音首字母（大写），没有时为 "" */
    public static String getPinyinGroup(String name) {
        if (name == null || name.trim().length() == 0) {
            return "";
        }
        char c = name.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        if (c < '\u4e00' || c > '\u9fa5') {
            return "";
        }
        String s = String.valueOf(c);
        synchronized (COLLATOR) {
            for (int i = BOUNDARIES.length() - 1; i >= 0; i--) {
                if (COLLATOR.compare(s, String.valueOf(BOUNDARIES.charAt(i))) >= 0) {
                    return String.valueOf(LETTERS.charAt(i));
                }
            }
        }
        return "";
    }

    /** 按分组字母排序，没有分组的排在最后 */
    public static int comparePinyin(String a, String b) {
        boolean emptyA = a == null || a.length() == 0;
        boolean emptyB = b == null || b.length() == 0;
        if (emptyA || emptyB) {
            return emptyA == emptyB ? 0 : (emptyA ? 1 : -1);
        }
        return a.compareToIgnoreCase(b);
    }
}

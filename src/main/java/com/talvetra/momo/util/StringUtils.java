package com.talvetra.momo.util;

public final class StringUtils {
    private StringUtils() {
    }

    /** True for null, "" and text of spaces only. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}

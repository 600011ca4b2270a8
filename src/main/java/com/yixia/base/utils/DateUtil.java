package com.yixia.base.utils;

/**
 * Time spans between two moments in milliseconds.
 */
public class DateUtil {

    private static final long HOURS_48 = 48L * 60 * 60 * 1000;

    /** True when more than 48 hours lie between from and to. */
    public static boolean isOver48Hour(long from, long to) {
        return to - from > HOURS_48;
    }
}

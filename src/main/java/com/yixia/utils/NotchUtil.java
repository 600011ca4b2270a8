package com.yixia.utils;

/**
 * Whether the screen has a notch (display cutout), around which full-screen pages keep the status
 * bar. init starts from none; no device here reports one.
 */
public class NotchUtil {

    private static boolean notch;

    public static void init() {
        notch = false;
    }

    public static boolean hasNotch() {
        return notch;
    }

    /** The notch's height in px; none here. */
    public static int getNotchHeight() {
        return 0;
    }
}

package com.ixvidex.st.utils;

/**
 * The reporting session's start time, taken at init.
 */
public class i {

    public static long startTime;

    public static void a() {
        startTime = System.currentTimeMillis();
    }
}

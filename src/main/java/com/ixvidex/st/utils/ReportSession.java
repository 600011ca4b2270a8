package com.ixvidex.st.utils;

/**
 * The reporting session's start time, taken at init.
 */
public class ReportSession {

    public static long startTime;

    public static void start() {
        startTime = System.currentTimeMillis();
    }
}

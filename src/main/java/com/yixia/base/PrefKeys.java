package com.yixia.base;

/**
 * Preference keys the application writes.
 */
public class PrefKeys {

    /** When the application last started, in millis. */
    public static final String START_TIME = "start_time";
}

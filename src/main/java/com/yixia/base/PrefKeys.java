package com.yixia.base;

/**
 * Preference keys the application writes.
 */
public class PrefKeys {

    /** When the application last started, in millis. */
    public static final String START_TIME = "start_time";

    /** When a push was last shown inside the app, in millis. */
    public static final String LAST_PUSH_TIME = "last_push_time";
}

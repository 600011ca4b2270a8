package com.yixia.base;

/**
 * Preference keys the application writes.
 */
public class PrefKeys {

    /** When the application last started, in millis. */
    public static final String START_TIME = "start_time";

    /** When a push was last shown inside the app, in millis. */
    public static final String LAST_PUSH_TIME = "last_push_time";

    /** When the splash screen last opened, in millis; 0 when it was left mid-splash. */
    public static final String LAUNCH_TIME = "launch_time";

    /** Whether a start ad was shown. */
    public static final String AD_SHOWN = "ad_shown";
}

package com.yixia.utils;

/**
 * Values about this install that requests carry.
 */
public class AppInfo {
    /** The channel tag the discovery page asks for; empty for all. */
    public static String tagId = "";
}

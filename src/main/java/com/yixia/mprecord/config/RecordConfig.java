package com.yixia.mprecord.config;

/**
 * Settings of the record module shared by its screens.
 */
public class RecordConfig {

    /**
     * The directory the recorder writes its videos and covers to; picture pickers leave it out so
     * the module's own output is not offered back. Null until a recorder sets it.
     */
    public static String recordDir;
}

package com.yixia.videoeditor.base.common;

/**
 * Values the record screens share while the app runs.
 */
public class AppConstants {

    /** The page the recorder was opened from (its statistics' refer_pg). */
    public static int referPg;
}

/*
 * Shared configuration: app data paths assembled from string pieces, clip duration and mixing
 * defaults, per-resolution output bitrates, and mutable debug switches.
 */
package com.lorleria.mvpowerlibrary.common;

public class Constants
{
    public static final String	SDCARD_PATH							= "/data";
    public static final String	APP_PACKAGE_NAME					= "com.lorleria.wulisay";
    /**
     * Concatenates to "/data/data/com.lorleria.wulisay/"; the temp and lib paths append a
     * subfolder to it.
     */
    public static final String	APP_DATA_PATH						=
            SDCARD_PATH + "/data/" + APP_PACKAGE_NAME + "/";
    public static final String	APP_VE_TEMP_PATH					= APP_DATA_PATH + "temp/";
    public static final String	APP_LIBRARY_PATH					= APP_DATA_PATH + "lib/";

    /**
     * Evaluated once at class initialization through UtilFunc.getSDKVersion.
     */
    public static final int		ANDROID_SDK_LEVEL						= UtilFunc.getSDKVersion();

    public static final int	DEFAULT_IMAGE_CLIP_DURATION					= 5000;
    public static final int	AUDIO_MIXING_DEFAULT_PERCENT				= 50;
    public static final int	RequestCodeGetOneFile						= 0;

    //default VE output bitrate
    public static final long DEFAULT_OUTPUT_BITRATE_180P 		= 512000;
    /**
     * Stored as longs; GetOutputBitrate casts them to int, and every value fits.
     */
    public static final long DEFAULT_OUTPUT_BITRATE_360P 		= 2048000;
    public static final long DEFAULT_OUTPUT_BITRATE_720P		= 5120000;
    public static final long DEFAULT_OUTPUT_BITRATE_1080P 		= 10240000;
    public static final long DEFAULT_OUTPUT_BITRATE_480x270 	= 1024000;
    public static final long DEFAULT_OUTPUT_BITRATE_960x540		= 4096000;


    //compile macro
    public static boolean DEBUG                                 = true;
    /**
     * Unlike the values above, these are not final, so runtime assignments take effect; DEBUG
     * gates UtilFunc.Log.
     */
    public static boolean ENABLE_TRICK_PLAY                     = false;
    public static int ADK_LOG_LEVEL                             = 0;
    public static int TRICK_PLAY_INTERVAL                       = 50;
}

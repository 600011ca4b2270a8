package com.yixia.videoeditor.commom.utils;

import android.content.Context;

/**
 * Facts about the device and its screen.
 */
public class DeviceUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

package com.yixia.util;

import android.content.Context;

/** The screen's width and height in pixels, as the ad SDK's full-screen dialog sizes itself. */
public class ScreenSize {

    public static int getWidth(Context context) {
        return DisplayUtil.getScreenWidth(context);
    }

    public static int getHeight(Context context) {
        return DisplayUtil.getScreenHeight(context);
    }
}

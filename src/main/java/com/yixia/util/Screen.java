package com.yixia.util;

import android.content.Context;

/** The screen's size in pixels and its density, as DisplayUtil reads them. */
public class Screen {

    public static float getScreenDensity(Context context) {
        return DisplayUtil.getDensity(context);
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtil.getScreenHeight(context);
    }
}

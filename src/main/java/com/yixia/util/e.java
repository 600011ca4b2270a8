package com.yixia.util;

import android.content.Context;

/** The screen's width (b) and height (c) in pixels, as the ad SDK's full-screen dialog sizes itself. */
public class e {

    public static int b(Context context) {
        return DisplayUtil.getScreenWidth(context);
    }

    public static int c(Context context) {
        return DisplayUtil.getScreenHeight(context);
    }
}

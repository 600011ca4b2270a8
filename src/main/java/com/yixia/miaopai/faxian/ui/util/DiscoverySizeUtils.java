package com.yixia.miaopai.faxian.ui.util;

import android.content.Context;

/**
 * Cell sizes of the discovery grid: three small square cells fill the screen width, a big cell is
 * two small cells wide and high.
 */
public class DiscoverySizeUtils {

    private static int screenWidth;

    public static void init(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int small(Context context) {
        if (screenWidth == 0 && context != null) {
            init(context);
        }
        return screenWidth / 3;
    }

    public static int getBigItemWidth(Context context) {
        return small(context) * 2;
    }

    public static int getBigItemHeight(Context context) {
        return small(context) * 2;
    }
}

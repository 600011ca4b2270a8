package com.yixia.base.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Unit conversions that need no Context: dp to pixels at the screen's density.
 */
public class ConvertToUtils {

    public static int dipToPX(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2Px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

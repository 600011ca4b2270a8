package com.yixia.videoeditor.commom.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class DensityUtils {

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dipToPx(float dip) {
        return (int) (dip * density() + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float toPixels(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static long parseLong(String value, long defValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }
}

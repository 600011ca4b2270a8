package com.yixia.videoeditor.recorder.utils;

import android.content.Context;

/**
 * Converts sizes between units for the recorder views.
 */
public class DimensionUtils {

    /** dp to whole pixels, rounded to the nearest. */
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Converts between dp, sp and pixels using the display metrics of the given context. Each
 * conversion returns 0 for a null context.
 */
package util;

import android.content.Context;
import android.util.TypedValue;

/**
 * description：View 长度单位转换，常用于获取固定宽高度
 */
public class DensityUtil {
    /**
     * Convert dp to px value
     */
    public static float dipToPx(Context context, float dipValue) {
        if (context == null) {
            return 0;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Convert dp to px value as integer
     */
    public static int dipToPxInt(Context context, int dipValue) {
        // The cast truncates toward zero. For example, 3 dp at density 2.75 gives 8.25 and then 8.
        return (int) dipToPx(context, dipValue);
    }

    /**
     * Convert px to dp value
     */
    public static float pxToDip(Context context, float pxValue) {
        if (context == null) {
            return 0;
        }

        final float scale = context.getResources().getDisplayMetrics().density;

        // Divides by density. For example, 300 px at density 3 gives 100 dp. The font scale plays
        // no part here.
        return pxValue / scale;
    }

    public static float spToPx(Context context, float sp) {
        if (context == null) {
            return 0;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}

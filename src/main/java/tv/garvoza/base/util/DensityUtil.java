package tv.garvoza.base.util;

import android.content.Context;

/**
 * dp to pixel conversion by the display density, rounded to the nearest pixel.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

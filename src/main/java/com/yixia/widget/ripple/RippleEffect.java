package com.yixia.widget.ripple;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

/**
 * Touch ripples for list rows and buttons.
 */
public class RippleEffect {

    private static final int RIPPLE_COLOR = 0x22000000;

    /** The ripple plays over the view's own background, which stays. */
    public static void apply(View view) {
        if (view == null) {
            return;
        }
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(RIPPLE_COLOR), view.getBackground(), new ColorDrawable(0xFFFFFFFF)));
    }

    /** The ripple plays in front of the view's content (Android 6 and later; else as apply). */
    public static void attach(View view) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setForeground(new RippleDrawable(ColorStateList.valueOf(RIPPLE_COLOR), null, new ColorDrawable(0xFFFFFFFF)));
        } else {
            apply(view);
        }
    }
}

package com.yixia.videoeditor.ui.helper;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Small feedback animations of the record button: a press (grows and stays), a click (grows and
 * comes back), and the blinking of the recording dot; the bobbing of a tip.
 */
public class ViewAnimator {

    private static final long DURATION = 200;

    /** The view grows a little and stays grown while held. */
    public static void startPressAnimation(Context context, View view) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(scale(1f, 1.2f, false));
    }

    /** The view grows a little and comes back. */
    public static void startClickAnimation(Context context, View view) {
        view.startAnimation(scale(1f, 1.2f, true));
    }

    /** The view blinks until its animation is cleared. */
    public static void startBlinkAnimation(Context context, View view) {
        AlphaAnimation blink = new AlphaAnimation(1f, 0f);
        blink.setDuration(500);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(blink);
    }

    /** The tip is shown and floats up and down until its animation is cleared. */
    public static void startTipsAnimation(Context context, View view) {
        TranslateAnimation bob = new TranslateAnimation(0, 0, 0, -8 * context.getResources().getDisplayMetrics().density);
        bob.setDuration(600);
        bob.setRepeatMode(Animation.REVERSE);
        bob.setRepeatCount(Animation.INFINITE);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(bob);
    }

    private static Animation scale(float from, float to, boolean back) {
        ScaleAnimation scale = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(DURATION);
        scale.setFillAfter(!back);
        if (back) {
            scale.setRepeatMode(Animation.REVERSE);
            scale.setRepeatCount(1);
        }
        return scale;
    }
}

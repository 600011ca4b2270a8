package com.yixia.mprecord.anim;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Blinks the red recording dot until the caller clears the view's animation.
 */
public class RecordBlinker {

    public static void startBlink(Activity activity, View view) {
        if (activity == null || activity.isFinishing() || view == null) {
            return;
        }
        AlphaAnimation blink = new AlphaAnimation(1f, 0f);
        blink.setDuration(500);
        blink.setRepeatCount(Animation.INFINITE);
        blink.setRepeatMode(Animation.REVERSE);
        view.startAnimation(blink);
    }
}

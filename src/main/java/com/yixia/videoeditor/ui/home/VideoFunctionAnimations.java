package com.yixia.videoeditor.ui.home;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The capture menu's animations: the buttons rise from the bottom in turn (each after its own
 * delay in ms) and sink back on close; the plus button turns a quarter to a cross and back.
 */
public class VideoFunctionAnimations {

    private static final long DURATION = 300;

    public static Animation enterAnimation(long delay) {
        return slide(1f, 0f, 0f, 1f, delay);
    }

    public static Animation exitAnimation(long delay) {
        return slide(0f, 1f, 1f, 0f, delay);
    }

    public static Animation plusEnterAnimation() {
        return rotate(0f, 135f);
    }

    public static Animation plusExitAnimation() {
        return rotate(135f, 0f);
    }

    public static Animation rotateInAnimation() {
        return rotate(0f, 45f);
    }

    public static Animation rotateOutAnimation() {
        return rotate(45f, 0f);
    }

    private static Animation slide(float fromY, float toY, float fromAlpha, float toAlpha, long delay) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(DURATION);
        set.setStartOffset(delay);
        set.setFillAfter(true);
        return set;
    }

    private static Animation rotate(float from, float to) {
        RotateAnimation rotate = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(DURATION);
        rotate.setFillAfter(true);
        return rotate;
    }
}

package anim;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Property animations of views.
 */
public class AnimationUtils2 {

    public static ObjectAnimator ofAlpha(View view, long duration, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
        animator.setDuration(duration);
        return animator;
    }

    /** Moves the view up or down (translation Y), e.g. a control bar in or out of the screen. */
    public static ObjectAnimator translate(View view, long duration, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to);
        animator.setDuration(duration);
        return animator;
    }

    /** Moves the view sideways (translation X), e.g. a side panel in or out of the screen. */
    public static ObjectAnimator slide(View view, long duration, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, to);
        animator.setDuration(duration);
        return animator;
    }
}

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
}

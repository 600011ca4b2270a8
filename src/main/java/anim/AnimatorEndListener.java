package anim;

import android.animation.Animator;

/**
 * An animator listener for the end only.
 */
public abstract class AnimatorEndListener implements Animator.AnimatorListener {

    public AnimatorEndListener() {
    }

    public AnimatorEndListener(int i) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

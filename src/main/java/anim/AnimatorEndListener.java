package anim;

import android.animation.Animator;

/**
 * An animator listener whose callbacks do nothing until overridden, most often the end.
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
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

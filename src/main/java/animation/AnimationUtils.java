package animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The search page's entrance of a panel: its alpha goes from one value to another (fadeIn), and it
 * slides vertically by the given pixels into place (fadeOut, as its callers pair it with fadeIn).
 */
public final class AnimationUtils {

    private AnimationUtils() {
    }

    public static Animator fadeIn(View view, float fromAlpha, float toAlpha) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, fromAlpha, toAlpha);
    }

    public static Animator fadeOut(View view, float fromTranslationY, float toTranslationY) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, fromTranslationY, toTranslationY);
    }
}

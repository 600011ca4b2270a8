package com.yixia.videoeditor.ui.home;

import android.view.animation.Animation;

/**
 * The music capture menu's animations, the capture menu's own (VideoFunctionAnimations): buttons
 * rise in after their delay (ms) and sink back, the plus turns to a cross and back.
 */
public class AnimationFactory {

    public static Animation createShowAnimation(long delay) {
        return VideoFunctionAnimations.enterAnimation(delay);
    }

    public static Animation createHideAnimation(long delay) {
        return VideoFunctionAnimations.exitAnimation(delay);
    }

    public static Animation createPlusShowAnimation() {
        return VideoFunctionAnimations.plusEnterAnimation();
    }

    public static Animation createPlusHideAnimation() {
        return VideoFunctionAnimations.plusExitAnimation();
    }
}

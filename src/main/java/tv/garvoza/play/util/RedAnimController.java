/*
 * Spins a view continuously about its centre with a 3D rotation. Each 500 ms pass from 0 to 360
 * degrees restarts itself from the end callback until stopAnim sets the stop flag and clears the
 * view's animation.
 */
package tv.garvoza.play.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

public class RedAnimController {

    private boolean isStop;
    private Rotate3dAnimation rotation;
    private View view;

    public void startAnim(View view) {
        this.view = view;
        // The pivot is taken from the view's current size, so an unmeasured view of size 0 rotates
        // about its top-left corner.
        float centerX = this.view.getWidth() / 2.0f;
        float centerY = this.view.getHeight() / 2.0f;
        rotation = new Rotate3dAnimation(0, 360,
                centerX, centerY, 310.0f, true);
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setAnimationListener(new DisplayNextView());
        this.view.startAnimation(rotation);
    }

    private final class DisplayNextView implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // isStop is never reset, so after stopAnim a later startAnim runs only a single pass.
            if (!isStop) {
                view.startAnimation(rotation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Calling this before startAnim fails, because view is still null.
     */
    public void stopAnim() {
        isStop = true;
        view.clearAnimation();
    }
}

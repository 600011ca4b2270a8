/*
 * Single callback that receives the View whose animation has ended.
 */
package tv.garvoza.play.listener;

import android.view.View;

public interface OnAnimFinishListener {
    void onAnimationEnd(View view);
}

package tv.garvoza.base.util;

import android.view.View;

/**
 * Fades a view out of sight (hide true, ending GONE) or into sight (hide false, ending VISIBLE).
 */
public class AnimUtil {

    public static void animateVisibility(final View view, final boolean hide, long duration) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (hide) {
            view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            }).start();
        } else {
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(duration).start();
        }
    }
}

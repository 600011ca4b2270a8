package anim;

import android.view.View;

/**
 * An end listener that holds the view being dismissed.
 */
public abstract class ViewDismissListener extends AnimatorEndListener {
    public final View view;

    public ViewDismissListener(View view) {
        this.view = view;
    }
}

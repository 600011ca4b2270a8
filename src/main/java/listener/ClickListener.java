package listener;

import android.view.View;

/**
 * The click listener the new layer's widgets extend: it forwards a click to {@link #onClicked}
 * through the app's {@link ui.ClickListener}, which drops a second click within half a second.
 */
public abstract class ClickListener extends ui.ClickListener {

    public abstract void onClicked(View view);

    @Override
    public final void onViewClick(View v) {
        onClicked(v);
    }
}

/*
 * Click listener that forwards any click to NightModeDialog.quitApp, which posts BusEvent(2).
 */
package app.teenager3;

import android.view.View;

public final class QuitClickListener implements android.view.View.OnClickListener {
    @Override
    public final void onClick(View view) {
        NightModeDialog.quitApp(view);
    }
}

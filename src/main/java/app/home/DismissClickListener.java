/*
 * Click listener that dismisses the dialog it was constructed with, used on a dialog's close icon.
 */
package app.home;

import android.view.View;

import dialog.CustomDialog;

public final class DismissClickListener implements View.OnClickListener {
    public final CustomDialog dialog;

    public DismissClickListener(CustomDialog customDialog) {
        dialog = customDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}

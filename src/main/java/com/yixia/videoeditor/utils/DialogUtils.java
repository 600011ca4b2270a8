package com.yixia.videoeditor.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * The waiting dialogs the screens show while they work: a spinner with an optional message,
 * placed y pixels from the window's centre (0 keeps it centred), cancelable or not.
 */
public class DialogUtils {

    public static ProgressDialog createProgressDialog(Context context, String title, int y, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        if (!StringUtils.isEmpty(title)) {
            dialog.setTitle(title);
        } else {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        place(dialog, y, cancelable);
        return dialog;
    }

    public static Dialog createLoadingDialog(Context context, String message, int y, boolean cancelable) {
        ProgressDialog dialog = createProgressDialog(context, null, y, cancelable);
        if (!StringUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        return dialog;
    }

    private static void place(Dialog dialog, int y, boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null && y != 0) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.y = y;
            window.setAttributes(params);
        }
    }
}

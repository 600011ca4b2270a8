package com.yixia.videoeditor.commom.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.recorder.ui.LoadingDialog;

/**
 * The waiting dialogs of the preview screens. y places a dialog that many pixels from the top of
 * the window, over the middle of the preview; 0 leaves it centred.
 */
public class DialogUtils {

    public static Dialog createLoadingDialog(Context context, String message, int y, boolean cancelOnTouchOutside) {
        LoadingDialog dialog = new LoadingDialog(context);
        if (message != null) {
            dialog.setMessage(message);
        }
        return place(dialog, y, cancelOnTouchOutside);
    }

    /** The encoding progress: the same wheel and text the preview screens inflate. */
    public static Dialog createProgressDialog(Context context, int y, boolean cancelOnTouchOutside) {
        Dialog dialog = new Dialog(context, R.style.progress_dialog);
        dialog.setContentView(R.layout.dialog_encoding);
        return place(dialog, y, cancelOnTouchOutside);
    }

    /** A spinner with the title (none when empty), for the draft, reward and share screens' waits. */
    public static ProgressDialog createProgressDialog(Context context, String title, int y, boolean cancelOnTouchOutside) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        if (title != null && title.length() > 0) {
            dialog.setTitle(title);
        } else {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        place(dialog, y, cancelOnTouchOutside);
        return dialog;
    }

    /** Shown while the preview waits for its video to buffer. */
    public static Dialog createBufferDialog(Context context, int y, boolean cancelOnTouchOutside) {
        return createLoadingDialog(context, null, y, cancelOnTouchOutside);
    }

    /** A message with a title and one button that closes it. */
    public static Dialog showMessage(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.dialog_yes, null).show();
    }

    /** Asks the user whether a web page may have the location, and hands the answer to the page. */
    public static Dialog askGeolocation(Context context, final String origin, final GeolocationPermissions.Callback callback) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
            }
        };
        return new AlertDialog.Builder(context).setMessage(origin + " wants to use your location").setCancelable(false)
                .setPositiveButton(android.R.string.ok, answer).setNegativeButton(android.R.string.cancel, answer).show();
    }

    private static Dialog place(Dialog dialog, int y, boolean cancelOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = dialog.getWindow();
        if (y > 0 && window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.y = y;
            window.setAttributes(params);
        }
        return dialog;
    }
}

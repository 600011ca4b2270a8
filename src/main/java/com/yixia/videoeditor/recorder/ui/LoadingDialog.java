package com.yixia.videoeditor.recorder.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/**
 * A small dialog with a spinner and a line of text.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageText;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageText = new TextView(context);
        messageText.setPadding(padding, 0, 0, 0);
        layout.addView(messageText);
        setContentView(layout);
    }

    public void setMessage(CharSequence message) {
        messageText.setText(message);
    }

    /**
     * The dialog a screen shows to a user with no phone number bound: it is made once and shown
     * each time the screen finds the phone missing.
     */
    public static class LoginDialogHelper {

        private final Activity activity;
        private LoadingDialog dialog;

        public LoginDialogHelper(Activity activity) {
            this.activity = activity;
        }

        public LoadingDialog create() {
            if (dialog == null) {
                dialog = new LoadingDialog(activity);
                dialog.setCancelable(true);
                dialog.setMessage(activity.getString(R.string.recorder_bind_phone_hint));
            }
            return dialog;
        }

        public void show() {
            if (!activity.isFinishing()) {
                create().show();
            }
        }
    }
}

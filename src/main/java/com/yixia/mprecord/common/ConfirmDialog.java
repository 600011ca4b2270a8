package com.yixia.mprecord.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The record module's yes/no question, made with {@link ConfirmDialogBuilder}.
 */
public class ConfirmDialog extends AlertDialog {

    protected ConfirmDialog(Context context) {
        super(context);
    }

    public static class ConfirmDialogBuilder {
        private final ConfirmDialog dialog;

        public ConfirmDialogBuilder(Context context) {
            dialog = new ConfirmDialog(context);
        }

        public ConfirmDialogBuilder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public ConfirmDialogBuilder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public ConfirmDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public ConfirmDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public ConfirmDialog create() {
            return dialog;
        }
    }
}

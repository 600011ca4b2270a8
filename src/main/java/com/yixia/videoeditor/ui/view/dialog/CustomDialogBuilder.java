package com.yixia.videoeditor.ui.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An alert dialog whose body may also hold check options and one text field; the text goes to
 * its listener when the positive button is pressed.
 */
public class CustomDialogBuilder {

    public interface OnInputListener {
        void onInput(String text);
    }

    private final Context context;
    private final AlertDialog.Builder builder;
    private final LinearLayout body;
    private EditText editText;
    private OnInputListener inputListener;
    private DialogInterface.OnClickListener positiveListener;

    public CustomDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
    }

    public CustomDialogBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public CustomDialogBuilder setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public CustomDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public CustomDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveListener = listener;
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (inputListener != null && editText != null) {
                    inputListener.onInput(editText.getText().toString());
                }
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, which);
                }
            }
        });
        return this;
    }

    public CustomDialogBuilder addCheckOption(CharSequence text, CompoundButton.OnCheckedChangeListener listener, boolean checked) {
        CheckBox box = new CheckBox(context);
        box.setText(text);
        box.setChecked(checked);
        box.setOnCheckedChangeListener(listener);
        body.addView(box);
        return this;
    }

    public CustomDialogBuilder setEditText(String text, OnInputListener listener) {
        editText = new EditText(context);
        editText.setText(text);
        inputListener = listener;
        body.addView(editText);
        return this;
    }

    public AlertDialog create() {
        builder.setView(body);
        return builder.create();
    }
}

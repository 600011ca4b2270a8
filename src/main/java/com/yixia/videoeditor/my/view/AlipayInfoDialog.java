package com.yixia.videoeditor.my.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.yixia.videoeditor.R;

/**
 * Asks for the Alipay account and the real name a withdrawal is paid to; the caller's listener
 * gets the submit and close buttons.
 */
public class AlipayInfoDialog extends Dialog {
    public EditText alipayUsernameEdit;
    public EditText alipayRealNameEdit;
    private final View submitButton;
    private final View closeButton;
    private final View loadingView;

    public AlipayInfoDialog(Context context) {
        super(context, R.style.DialogLoading);
        setContentView(R.layout.dialog_alipay_info);
        alipayUsernameEdit = (EditText) findViewById(R.id.alipay_username);
        alipayRealNameEdit = (EditText) findViewById(R.id.alipay_real_username);
        submitButton = findViewById(R.id.alipay_submit);
        closeButton = findViewById(R.id.btn_close_dialog);
        loadingView = findViewById(R.id.alipay_loading);
    }

    /** While the transfer request runs: a progress shows and submit is off. */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        submitButton.setEnabled(false);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        submitButton.setEnabled(true);
    }

    public void setButtonListener(View.OnClickListener listener) {
        submitButton.setOnClickListener(listener);
        closeButton.setOnClickListener(listener);
    }
}

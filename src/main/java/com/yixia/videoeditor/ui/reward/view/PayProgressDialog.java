package com.yixia.videoeditor.ui.reward.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/**
 * The wait for the payment's answer: status 10 while the order is being checked, 11 when the check
 * gave no answer, with a button that checks again.
 */
public class PayProgressDialog extends Dialog {

    public interface Listener {
        /** 查询订单信息 */
        void releaseHostActivity();
    }

    private final Listener listener;
    private final ProgressBar progressBar;
    private final TextView statusText;
    private final TextView retryButton;

    public PayProgressDialog(Context context, Listener listener) {
        super(context, R.style.DialogLoading);
        this.listener = listener;
        setCancelable(false);
        setContentView(R.layout.dialog_pay_progress);
        progressBar = (ProgressBar) findViewById(R.id.pay_progress);
        statusText = (TextView) findViewById(R.id.pay_status);
        retryButton = (TextView) findViewById(R.id.pay_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayProgressDialog.this.listener.releaseHostActivity();
            }
        });
        findViewById(R.id.pay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showStatus(int status) {
        updateStatus(status);
        show();
    }

    public void updateStatus(int status) {
        boolean checking = status == 10;
        progressBar.setVisibility(checking ? View.VISIBLE : View.GONE);
        retryButton.setVisibility(checking ? View.GONE : View.VISIBLE);
        statusText.setText(checking ? R.string.reward_pay_checking : R.string.reward_pay_no_answer);
    }
}

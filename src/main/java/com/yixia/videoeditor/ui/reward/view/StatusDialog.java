package com.yixia.videoeditor.ui.reward.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/**
 * Tells how the payment of a new reward went (status 11: it failed, with the server's message when
 * there is one) and offers to pay again by WeChat or by Alipay.
 */
public class StatusDialog extends Dialog implements View.OnClickListener {

    public interface Listener {
        /** 使用微信支付 */
        void finishWithSlide();

        /** 使用支付宝支付 */
        void findHostActivity();
    }

    private final Listener listener;
    private final TextView messageText;

    public StatusDialog(Context context, Listener listener) {
        super(context, R.style.DialogLoading);
        this.listener = listener;
        setContentView(R.layout.dialog_reward_status);
        messageText = (TextView) findViewById(R.id.status_message);
        findViewById(R.id.status_wx_pay).setOnClickListener(this);
        findViewById(R.id.status_ali_pay).setOnClickListener(this);
        findViewById(R.id.status_close).setOnClickListener(this);
    }

    public void showStatus(int status, String msg) {
        updateStatus(status, msg);
        show();
    }

    public void updateStatus(int status, String msg) {
        if (msg != null && msg.length() > 0) {
            messageText.setText(msg);
        } else {
            messageText.setText(status == 11 ? R.string.reward_pay_failed : R.string.reward_pay_unknown);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.status_wx_pay) {
            listener.finishWithSlide();
        } else if (v.getId() == R.id.status_ali_pay) {
            listener.findHostActivity();
        }
    }
}

package com.yixia.videoeditor.ui.reward.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.yixia.videoeditor.R;

/** Asks for a reward amount of the user's own, a whole number of yuan above zero. */
public class OtherAmountDialog extends Dialog {

    public interface Listener {
        void onCustomAmountEntered(String amount);
    }

    private final EditText amountEdit;

    public OtherAmountDialog(Context context, final Listener listener) {
        super(context, R.style.DialogLoading);
        setContentView(R.layout.dialog_other_amount);
        amountEdit = (EditText) findViewById(R.id.other_amount_edit);
        findViewById(R.id.other_amount_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = amountEdit.getText().toString().trim();
                if (isValidAmount(amount)) {
                    listener.onCustomAmountEntered(amount);
                    dismiss();
                } else {
                    amountEdit.setError(getContext().getString(R.string.reward_amount_invalid));
                }
            }
        });
        findViewById(R.id.other_amount_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    static boolean isValidAmount(String amount) {
        if (amount == null || !amount.matches("\\d{1,7}")) {
            return false;
        }
        return Integer.parseInt(amount) > 0;
    }
}

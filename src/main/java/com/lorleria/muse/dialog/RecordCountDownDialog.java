/*
 * Shows a full-screen, half-transparent dialog that counts 3, 2, 1 and then hands control to a
 * CountDownFinishListener. onCreate sizes the window, finds the text view and starts the timer.
 * The timer's callbacks update that view and, at the end, dismiss the dialog and notify the
 * listener set through setCountDownListener. Back presses are ignored, so the count cannot be cut
 * short that way.
 */
package com.lorleria.muse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorleria.muse.Interface.CountDownFinishListener;
import com.lorleria.muse.R;
import com.lorleria.mvpowerlibrary.common.DimenUtils;

public class RecordCountDownDialog extends  Dialog {

    CountDownTimer countDownTimer;
    TextView textTime;

    Context context;

    public RecordCountDownDialog(Context context) {
        super(context);
        this.context = context;
    }

    public RecordCountDownDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected RecordCountDownDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Must be set before the count ends; if it is still null when the timer finishes, the dialog
     * is not dismissed.
     */
    CountDownFinishListener listener;

    public void setCountDownListener(CountDownFinishListener listener){
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_record_cuntdown_layout);
        Window dialogwin = getWindow();
        WindowManager.LayoutParams lp = dialogwin.getAttributes();
        lp.width = DimenUtils.getDisplayWidth(context);
        lp.height = DimenUtils.getDisplayHeight(context);
        lp.alpha = 0.5f;//透明度
        dialogwin.setAttributes(lp);

        textTime = (TextView) findViewById(R.id.dialog_recordcuntdown_text);
        // With 3400 ms and a 1000 ms interval, ticks fire at about 3400, 2400 and 1400 ms left,
        // shown as 3, 2 and 1 by integer division; the last ~400 ms is shorter than the interval,
        // so onFinish follows with no tick for 0.
        countDownTimer = new CountDownTimer(3400,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textTime.setText(String.valueOf(millisUntilFinished / 1000));
                Log.e("0987656", String.valueOf(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                if (listener != null){
                    dismiss();
                    listener.onCountDownFinish();
                }
            }
        };
        countDownTimer.start();
        // The first tick arrives through the timer's handler after start returns, so this shows 3
        // at once.
        textTime.setText(String.valueOf(3));
    }

    @Override
    public void onBackPressed() {
        return;
    }
}

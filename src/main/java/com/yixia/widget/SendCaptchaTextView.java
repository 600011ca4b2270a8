package com.yixia.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "send captcha" button: after a captcha is sent it counts 60 seconds down in its text and
 * stays disabled; then its own text comes back and it is enabled again.
 */
public class SendCaptchaTextView extends TextView {

    private static final long SECONDS = 60;

    private CharSequence label;
    private CountDownTimer timer;

    public SendCaptchaTextView(Context context) {
        super(context);
    }

    public SendCaptchaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        stopCountDown();
        label = getText();
        setEnabled(false);
        timer = new CountDownTimer(SECONDS * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                stopCountDown();
            }
        }.start();
    }

    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(label);
            setEnabled(true);
        }
    }

    public boolean isCountingDown() {
        return timer != null;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}

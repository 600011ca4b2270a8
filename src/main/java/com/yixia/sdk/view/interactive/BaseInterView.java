/*
 * Runs a once-per-second countdown on a Handler and reports to a ShutListener. startCountdown sets
 * the shared secondsLeft and posts CountdownTask one second later. Each run decrements the count
 * and reposts itself; at zero it calls onCountdownFinished. release cancels pending runs and drops
 * the handler, task and listener.
 */
package com.yixia.sdk.view.interactive;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.yixia.util.Logger;

public class BaseInterView extends RelativeLayout {

    protected ShutListener shutListener;
    private CountdownTask countdownTask;
    private Handler handler = new Handler();
    private int secondsLeft;

    public BaseInterView(Context context) {
        super(context);
        countdownTask = new CountdownTask();
    }

    /**
     * 释放资源
     */
    public void release() {
        // After this runs, handler and countdownTask are null, so a later startCountdown throws
        // inside its try block and is only logged.
        try {
            if (countdownTask != null && handler != null) {
                handler.removeCallbacks(countdownTask);
                handler = null;
                countdownTask = null;
            }
            if (shutListener != null) {
                shutListener = null;
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * 开始倒计时
     */
    public void startCountdown(int seconds) {
        try {
            secondsLeft = seconds;
            // With seconds = 3, the task runs at 1 s, 2 s and 3 s; the third run brings
            // secondsLeft to 0 and fires onCountdownFinished.
            handler.postDelayed(countdownTask, 1000); //start countdown after one second
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

    private class CountdownTask implements Runnable {
        /**
         * Cleared when the count reaches zero and never set back to true, so later runs of this
         * instance do nothing.
         */
        private boolean running = true;

        @Override
        public void run() {
            try {
                if (running) {
                    Logger.d("second", "second  = " + secondsLeft);
                    secondsLeft--;
                    if (secondsLeft == 0) {
                        running = false;
                        handler.removeCallbacks(countdownTask);
                        if (shutListener != null)
                            shutListener.onCountdownFinished();
                    }
                    // Still reached on the zero step, so one more run is queued; that run finds
                    // running false and ends the chain.
                    handler.postDelayed(countdownTask, 1000);
                }
            } catch (Exception e) {
                Logger.d(e.getMessage());
            }

        }


    }

    public interface ShutListener {
        void onCloseClick();

        void onCountdownFinished();

        void onBackgroundClick();
    }
}

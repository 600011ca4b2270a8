package com.yixia.ui;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * A click listener that tells a single tap from a double tap: a second click within the double-tap
 * time is a double tap; a click with no second one in that time is a single tap.
 */
public class ClickGestureListener implements View.OnClickListener {

    private final OnClickGestureCallback callback;
    private long lastClickTime;
    private Runnable pendingSingle;

    public ClickGestureListener(OnClickGestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(final View v) {
        long now = System.currentTimeMillis();
        int timeout = ViewConfiguration.getDoubleTapTimeout();
        if (pendingSingle != null && now - lastClickTime <= timeout) {
            v.removeCallbacks(pendingSingle);
            pendingSingle = null;
            callback.onDoubleClick(v);
            return;
        }
        lastClickTime = now;
        pendingSingle = new Runnable() {
            @Override
            public void run() {
                pendingSingle = null;
                callback.onSingleClick(v);
            }
        };
        v.postDelayed(pendingSingle, timeout);
    }
}

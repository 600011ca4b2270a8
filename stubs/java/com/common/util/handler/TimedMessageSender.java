// Stands in for TimedMessageSender, a handler helper of an outside library no registry serves: it
// hands messages, by what, now or after a delay, to a Handler.Callback on the main thread.
package com.common.util.handler;

import android.os.Handler;
import android.os.Looper;

public class TimedMessageSender extends Handler {

    public TimedMessageSender(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public boolean sendMessage(int what) {
        return sendEmptyMessage(what);
    }

    public boolean sendMessage(int what, long delayMillis) {
        return sendEmptyMessageDelayed(what, delayMillis);
    }
}

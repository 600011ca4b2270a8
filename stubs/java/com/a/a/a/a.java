// Stand-in for an obfuscated helper library's message loop (com.a.a.a.a, served by no registry): a
// Handler on the main thread that hands each message to the given callback.
package com.a.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class a {

    private final Handler handler;

    public a(Handler.Callback callback) {
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    /** Sends message what now. */
    public boolean a(int what) {
        return handler.sendEmptyMessage(what);
    }

    /** Sends message what after delayMillis. */
    public boolean a(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public boolean a(Message message) {
        return handler.sendMessage(message);
    }

    /** Removes the pending messages what. */
    public void b(int what) {
        handler.removeMessages(what);
    }

    /** Whether a message what is pending. */
    public boolean c(int what) {
        return handler.hasMessages(what);
    }
}

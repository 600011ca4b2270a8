package com.yixia.videoeditor.ui.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Hands messages from any thread to a callback on the main thread. */
public class MessageDispatcher {
    private final Handler handler;

    public MessageDispatcher(Handler.Callback callback) {
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    public void dispatch(Message message) {
        handler.sendMessage(message);
    }
}

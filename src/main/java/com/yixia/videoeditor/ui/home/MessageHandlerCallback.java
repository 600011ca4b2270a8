package com.yixia.videoeditor.ui.home;

import android.os.Handler;
import android.os.Message;

import io.rong.message.TextMessage;

/** On the main thread: a received chat text (what 1) goes into the room's chat. */
class MessageHandlerCallback implements Handler.Callback {
    private final LiveActivity activity;

    MessageHandlerCallback(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1 && activity.chatManager != null && !activity.isFinishing()) {
            activity.chatManager.addMessage((TextMessage) msg.obj);
            return true;
        }
        return false;
    }
}

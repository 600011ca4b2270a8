package tv.garvoza.play.service;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import tv.garvoza.play.ChatRoomListener;

/**
 * Where the chat service puts what the IM connection delivers: each message goes on the event bus
 * for the room's views. It keeps the member's token and the room's listener.
 */
public class MessageStore {

    private final Context context;
    private String token;
    private ChatRoomListener chatRoomListener;

    public MessageStore(Context context) {
        this.context = context;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setChatRoomListener(ChatRoomListener chatRoomListener) {
        this.chatRoomListener = chatRoomListener;
    }

    private void post(Object message) {
        if (message != null) {
            EventBus.getDefault().post(message);
        }
    }

    public void handleRoomMessage(Object message) {
        post(message);
    }

    public void handleSystemMessage(Object message) {
        post(message);
    }

    public void handleLoginResult(Object message) {
        post(message);
    }

    public void handleLiveStatusMessage(Object message) {
        post(message);
    }

    public void handleUserMessage(Object message) {
        post(message);
    }

    public void handleNoticeMessage(Object message) {
        post(message);
    }

    public void handleMarkRead(Object message) {
        post(message);
    }

    public void handleGiftMessage(Object message) {
        post(message);
    }

    public void handleSecretUserIdMessage(Object message) {
        post(message);
    }
}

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

    public void post(Object message) {
        if (message != null) {
            EventBus.getDefault().post(message);
        }
    }
}

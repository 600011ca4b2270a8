package com.yixia.videoeditor.ui.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * A live room's chat: joining and leaving it, the texts received and the audience count shown on
 * the room's overlay. Messages arrive through the receive listener given at creation.
 */
public class ChatRoomManager {

    public interface ChatRoomListener {
        void onStateChanged();
    }

    private final RongIMClient.OnReceiveMessageListener receiver;
    private final String chatTitle;
    private final List<String> messages = new ArrayList<>();
    private TextView countView;
    private View.OnClickListener clickListener;
    private ChatRoomListener listener;
    private boolean joined, visible = true;
    private int status, audienceCount;

    private ChatRoomManager(RongIMClient.OnReceiveMessageListener receiver, String chatTitle) {
        this.receiver = receiver;
        this.chatTitle = chatTitle;
    }

    public static ChatRoomManager create(Context context, RongIMClient.OnReceiveMessageListener receiver,
                                         String chatId, String chatTitle, int type) {
        return new ChatRoomManager(receiver, chatTitle);
    }

    public void attachTo(View root, int type) {
        countView = root == null ? null : (TextView) root.findViewById(R.id.live_im_users);
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setListener(ChatRoomListener listener) {
        this.listener = listener;
    }

    public void join(String imToken, String chatId, String chatTitle, String streamId) {
        joined = true;
        if (listener != null) listener.onStateChanged();
    }

    public void leave() {
        joined = false;
    }

    public void destroy() {
        listener = null;
        countView = null;
        messages.clear();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void updateStatus(int status) {
        this.status = status;
    }

    public Message buildMessage(Context context) {
        return new Message(new TextMessage(chatTitle));
    }

    public void addMessage(TextMessage message) {
        if (joined) messages.add(message.getContent());
    }

    public void resetAudience() {
        audienceCount = 0;
    }

    public void refreshCount() {
        refreshCount(audienceCount + 1);
    }

    public void refreshCount(int total) {
        audienceCount = total;
        refreshUsers();
    }

    public void refreshUsers() {
        if (countView != null) countView.setText(String.valueOf(audienceCount));
    }
}

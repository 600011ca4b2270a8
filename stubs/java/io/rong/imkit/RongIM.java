// Stand-in for RongCloud IM kit's RongIM (io.rong, not served): never connected, opens no conversation.
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
    }
}

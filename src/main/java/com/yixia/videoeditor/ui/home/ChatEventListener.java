package com.yixia.videoeditor.ui.home;

/** Told when something happens in a chat (a relation changed, a message came). */
public interface ChatEventListener {
    void onChatEvent(int type, int arg, Object data, String extra);
}

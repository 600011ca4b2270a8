package com.yixia.videoeditor.ui.base;

/**
 * Receives an event a view or helper reports to its page: what happened, its result code, a value
 * and a message.
 */
public interface EventListener {

    void onEvent(int type, int status, Object obj, String message);
}

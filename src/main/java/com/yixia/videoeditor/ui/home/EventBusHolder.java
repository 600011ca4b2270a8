package com.yixia.videoeditor.ui.home;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The subscribers of the live room's events; unregistering one never registered is allowed. */
public class EventBusHolder {
    private static final EventBusHolder INSTANCE = new EventBusHolder();
    private final Set<Object> subscribers = new CopyOnWriteArraySet<>();

    public static EventBusHolder getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}

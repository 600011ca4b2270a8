package com.yixia.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * Where each ad video stopped, by url, for the time the process lives.
 */
public class PlaybackPositionStore {

    private static final PlaybackPositionStore instance = new PlaybackPositionStore();
    private final Map<String, Integer> positions = new HashMap<>();

    public static PlaybackPositionStore getInstance() {
        return instance;
    }

    public synchronized void savePosition(String url, int position) {
        positions.put(url, position);
    }

    public synchronized int getPosition(String url, int def) {
        Integer p = positions.get(url);
        return p == null ? def : p;
    }
}

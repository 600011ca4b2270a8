package com.yixia.videoeditor.stat.tracker;

import com.yixia.videoeditor.stats.tracker.ActionTracker;

import java.util.UUID;

/**
 * The statistics session the plays and clicks are counted in: a session id that a pause (the page
 * or the app went to the back) ends and the next resume renews. report() counts a start from a
 * link; flush() sends what ActionTracker collected.
 */
public class ClickStats {

    private static ClickStats instance;

    private String sessionId = UUID.randomUUID().toString();
    private boolean paused;

    public static synchronized ClickStats getInstance() {
        if (instance == null) {
            instance = new ClickStats();
        }
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        if (paused) {
            sessionId = UUID.randomUUID().toString();
            paused = false;
        }
    }

    public void report() {
        ActionTracker.getInstance().trackClick("link_start", sessionId, 1);
    }

    public void flush() {
        ActionTracker.getInstance().flush();
    }
}

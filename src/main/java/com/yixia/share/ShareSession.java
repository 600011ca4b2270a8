package com.yixia.share;

/**
 * Whether a share handed to another app is still waiting for its answer.
 */
public class ShareSession {

    private static final ShareSession INSTANCE = new ShareSession();

    private boolean active;

    public static ShareSession getInstance() {
        return INSTANCE;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}

package com.yixia.videoeditor.player.utils;

/**
 * Whether a video plays full screen, and leaving it.
 */
public class FullScreenManager {

    private static final FullScreenManager INSTANCE = new FullScreenManager();
    private boolean fullScreen;

    public static FullScreenManager getInstance() {
        return INSTANCE;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void exitFullScreen() {
        fullScreen = false;
    }
}

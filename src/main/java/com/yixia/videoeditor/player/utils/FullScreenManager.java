package com.yixia.videoeditor.player.utils;

import android.content.Context;

import com.yixia.videoeditor.player.model.POPlayer;

/**
 * Whether a video plays full screen, and leaving it. The list controllers enter it with the row's
 * video and its player state; leaving tells the callback they set, once.
 */
public class FullScreenManager {

    /** Told when full screen is left. */
    public interface FullScreenCallback {
        void onExitFullScreen();
    }

    private static final FullScreenManager INSTANCE = new FullScreenManager();
    private boolean fullScreen;
    private FullScreenCallback callback;

    public static FullScreenManager getInstance() {
        return INSTANCE;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void enterFullScreen(Context context, POPlayer playerData, int state) {
        fullScreen = true;
    }

    public void setFullScreenCallback(FullScreenCallback callback) {
        this.callback = callback;
    }

    public void exitFullScreen() {
        boolean wasFullScreen = fullScreen;
        fullScreen = false;
        FullScreenCallback exitCallback = callback;
        callback = null;
        if (wasFullScreen && exitCallback != null) {
            exitCallback.onExitFullScreen();
        }
    }
}

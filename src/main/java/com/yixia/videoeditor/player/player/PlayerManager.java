package com.yixia.videoeditor.player.player;

import com.yixia.videoeditor.player.utils.FullScreenManager;

/**
 * The list players' manager: the one playing now, released when another retries; when the screen
 * goes off, playback leaves full screen.
 */
public class PlayerManager {

    private static final PlayerManager INSTANCE = new PlayerManager();

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    /** The list player playing now; a retry on another one stops it first. */
    private VideoPlayer currentPlayer;

    public void setCurrentPlayer(VideoPlayer player) {
        currentPlayer = player;
    }

    /** Stops and lets go of the playing list player, so only the one retried plays. */
    public void releaseAll() {
        if (currentPlayer != null) {
            currentPlayer.release(true);
            currentPlayer = null;
        }
    }

    public void onScreenOff() {
        FullScreenManager.getInstance().exitFullScreen();
    }
}

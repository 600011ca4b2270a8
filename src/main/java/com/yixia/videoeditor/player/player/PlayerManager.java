package com.yixia.videoeditor.player.player;

import com.yixia.videoeditor.player.utils.FullScreenManager;

/**
 * The list players' manager; when the screen goes off, playback leaves full screen.
 */
public class PlayerManager {

    private static final PlayerManager INSTANCE = new PlayerManager();

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void onScreenOff() {
        FullScreenManager.getInstance().exitFullScreen();
    }
}

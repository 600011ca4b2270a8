package com.yixia.videoeditor.player.scroll.manager;

/**
 * Plays the video of the list row most in view while a list scrolls.
 */
public interface PlayerScrollManager {

    /** Starts the row most in view; false when none could play. */
    boolean checkPlay();

    void pause();

    void onScrolled(int scrollState);
}

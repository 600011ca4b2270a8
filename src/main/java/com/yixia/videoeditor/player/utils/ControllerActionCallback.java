package com.yixia.videoeditor.player.utils;

/**
 * Set on a list player's controller: when its video starts playing, the listener (not the
 * controller) decides whether the sound goes on.
 */
public interface ControllerActionCallback {

    void onPlaying();

    void onStartPlaying();
}

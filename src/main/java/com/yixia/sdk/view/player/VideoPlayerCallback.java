package com.yixia.sdk.view.player;

/**
 * Playback events of the ad's VideoPlayer.
 */
public interface VideoPlayerCallback {
    void onPrepared();

    void onStart();

    void onShow();

    void onComplete();

    void onClose();
}

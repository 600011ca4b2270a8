package com.yixia.videoeditor.videoplay.listener;

/**
 * Hears an introduction video play: its progress (with how many times it has started over), its
 * end, and the sound being turned off and on.
 */
public interface PlayStateListener {

    void onProgress(int restartCount, long position, long duration);

    void onCompletion();

    void mute();

    void unmute();
}

package com.yixia.videoeditor.player.player;

import com.yixia.videoeditor.player.model.POPlayer;

/**
 * A list player as its controllers drive it: set up with a video, played, paused, sought and
 * released; its state is one of IMPPlayer's STATE_* values.
 */
public interface VideoPlayer {

    void setUp(POPlayer data, int playerType, int vType);

    void play();

    void resume();

    void pause(boolean b);

    void seekTo(long pos);

    boolean isIdle();

    boolean isPreparing();

    boolean isPrepared();

    boolean isPlaying();

    boolean isPaused();

    boolean isError();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();

    void setAudioEnable(boolean enable);

    int getState();

    void setState(int state);

    int getType();

    void release(boolean releaseTexture);

    /** Back to idle, the texture kept for the next start. */
    default void reset() {
        release(false);
    }

    /** Plays: an idle player opens its video, a paused one goes on. */
    default void start() {
        if (isIdle()) {
            play();
        } else {
            resume();
        }
    }

    /** Plays the set video from pos (ms). */
    default void start(long pos) {
        play();
        seekTo(pos);
    }

    /** The local player keeps no buffering state. */
    default boolean isBuffering() {
        return false;
    }
}

package com.yixia.videoeditor.videoplay.videoplayer;

import com.yixia.videoeditor.po.POChannel;

import java.util.Map;

/**
 * What the controllers, list renders and callbacks see of a player: its video, its play state
 * (-1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4/8 paused, 7 completed, 9 stopped,
 * 10 loading, 11 ad) and its window mode.
 */
public interface VideoPlayerItem {

    void setUp(POChannel poChannel, Map<String, String> params, int w, int h);

    void stopCountDown();

    void startPlayback();

    void resumeFromState(boolean forceLifecycle, boolean completedOnly);

    void restartPlayback();

    void pausePlayback(boolean immediately);

    void seekTo(long pos);

    boolean isStateIdle();

    boolean isStatePreparing();

    boolean isStatePrepared();

    boolean isStatePlaying();

    boolean isStatePaused();

    boolean isStateError();

    boolean isStateCompleted();

    boolean isStateStopped();

    boolean isStateAd();

    boolean isStateLoading();

    boolean isFullScreenMode();

    boolean isDetailMode();

    boolean isNormalMode();

    boolean isTinyWindowMode();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();

    int getState();

    void setState(int state);

    void setPlayType(int playType);

    void setFromSource(int fromSource);

    void releasePlayer();

    POChannel getPoChannel();

    int getVideoWidth();

    int getVideoHeight();

    /** The built player keeps no buffering state (5/6 only go to the controller). */
    default boolean isBuffering() {
        return false;
    }

    /** No built player is set up for the follow list's channels. */
    default boolean isAttentionChannel() {
        return false;
    }
}

package com.yixia.videoeditor.videoplay.controller;

import android.view.View;

import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.videoplay.callback.ControllerActionCallback;
import com.yixia.videoeditor.videoplay.videoplayer.VideoPlayerItem;

/**
 * The views laid over a player (cover, play/pause, progress, end and count-down states). The
 * player pushes its state in with {@link #setControllerState(int)}; the controller calls the
 * player back through {@link VideoPlayerItem}.
 */
public interface PlayerController {

    void setVideoPlayer(VideoPlayerItem videoPlayer);

    void setControllerActionCallBack(ControllerActionCallback callback);

    void setControllerState(int state);

    void setData(POChannel channel);

    void setBackIMG(String url);

    void setABTestViewsVisible(int visibility);

    void setControllerView(View controllerView);

    void showStartState(boolean showShortcutLayout);

    void showPausedState(boolean showShortcutLayout);

    void showEndState();

    void showCountDownState(boolean showShortcutLayout);

    void updateProgress();

    void startProgressTimer();

    void cancelProgressTimer();

    void resetPlayback();

    /** The player was released: back to the start. */
    default void reset() {
        resetPlayback();
    }

    /** Idle with or without the cover. */
    default void setCustomStateIdle(boolean showCover) {
        showStartState(showCover);
    }

    default void onResumeFromStop(boolean showShortcutLayout) {
    }

    default void onSwitchWindow() {
    }

    default void onExitDetail() {
    }
}

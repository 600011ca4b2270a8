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

    // The members below without a body of their own are left by the wrapping controllers
    // (MPVideoPlayerControllerExtra, MPVideoPlayerControllerFullScreen) to the controller they wrap.

    void setControllerActionCallBack(ControllerActionCallback callback);

    void setControllerState(int state);

    void setData(POChannel channel);

    void setBackIMG(String url);

    void setABTestViewsVisible(int visibility);

    default void setControllerView(View controllerView) {
    }

    default void showStartState(boolean showShortcutLayout) {
    }

    default void showPausedState(boolean showShortcutLayout) {
    }

    default void showEndState() {
    }

    default void showCountDownState(boolean showShortcutLayout) {
    }

    default void updateProgress() {
    }

    default void startProgressTimer() {
    }

    default void cancelProgressTimer() {
    }

    default void resetPlayback() {
    }

    default void onResumeFromStop(boolean showShortcutLayout) {
    }

    default void onSwitchWindow() {
    }

    default void onExitDetail() {
    }

    default void setControllerVisible(boolean visible) {
    }

    default void setProgressVisible(boolean visible) {
    }

    default void pauseControls() {
    }

    default void showControls() {
    }

    default void resetControls() {
        resetPlayback();
    }

    /** The middle (play/pause) buttons. */
    default void setCustomToggleView(View view) {
        setControllerView(view);
    }

    default void hideCountDownView() {
    }

    default void hideController() {
    }

    /** The "next video" buttons of the count-down. */
    default void setNextVisible(boolean visible) {
    }

    /** A running or paused count-down gives way to the paused end. */
    default void pauseAndShowEnd() {
    }
}

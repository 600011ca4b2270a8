package com.yixia.videoeditor.player.controller;

import com.yixia.videoeditor.player.model.POPlayer;
import com.yixia.videoeditor.player.player.VideoPlayer;
import com.yixia.videoeditor.player.utils.ControllerActionCallback;

/**
 * The control layer over a list player; while the user drags its seek bar, the home pager leaves
 * the swipe to it. Only the full-screen list controller tracks a drag; the others never seek.
 * The player hands it its data and pushes its play state in (-1 error, 0 idle, 1 preparing,
 * 2 prepared, 3 playing, 4 and 8 paused); a controller leaves alone what it does not show.
 */
public interface PlayerController {

    default void setVideoPlayer(VideoPlayer videoPlayer) {
    }

    default void setData(POPlayer data) {
    }

    default void setControllerState(int state) {
    }

    default void setControllerActionCallBack(ControllerActionCallback callback) {
    }

    default void refreshState() {
    }

    default void show() {
    }

    default void hidePause(boolean hide) {
    }

    default void hideCover() {
    }

    default void setDoingAction(boolean isDoingAction) {
    }

    default boolean isPlaying() {
        return false;
    }

    default boolean isSeeking() {
        return false;
    }

    default void onSeekComplete() {
    }

    /** The first frame is up; isTransparent: the video draws over a see-through window. */
    default void onVideoReady(boolean isTransparent) {
    }

    /** Fades the cover out as the video shows. */
    default void startCoverAnimation() {
    }

    default void onPlayStart() {
    }

    default void toggleControls(boolean isTransparent) {
    }

    default void onCompletion() {
    }

    /** Puts the controller's sound choice back on the player. */
    default void syncAudio(boolean enable) {
    }

    default void toggleSound(boolean enable) {
    }

    default boolean isVideoReady() {
        return false;
    }

    /** The list controllers' own steps (nothing built calls them on the interface). */
    default void setPendingSeek(long seekTarget) {
    }

    default void onRestart(boolean isFullScreen) {
    }

    default void onPlayStarted() {
    }

    default void fadeOutCover() {
    }

    default void updateControlsVisibility(boolean isDoubleTap) {
    }

    default void onPlayRequested() {
    }

    default void onPlayRestart() {
    }

    default void onPlayerStart(boolean autoBegin) {
    }
}

package com.yixia.videoeditor.videoplay.callback;

/**
 * What a player controller reports of the user's actions on it. A listener takes the ones it
 * cares about; the others do nothing.
 */
public interface ControllerActionCallback {

    default void onPlayClick() {
    }

    default void onPauseClick() {
    }

    default void onBackClick() {
    }

    default void onShareClick() {
    }

    default void onDoubleClick() {
    }

    default void onSeekStart() {
    }

    default void toggleSeekBar(boolean visible) {
    }

    default void onControllerVisibilityChanged(boolean visible) {
        toggleSeekBar(visible);
    }
}

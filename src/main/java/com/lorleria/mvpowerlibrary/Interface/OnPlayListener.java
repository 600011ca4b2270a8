/*
 * Callback contract for playback: readiness with a duration, repeated position updates, stop, and
 * error.
 */
package com.lorleria.mvpowerlibrary.Interface;

public interface OnPlayListener {
    void onPlayReady(int duration);
    void onPlayPlaying(int position);
    void onPlayStop();
    void onPlayError();
}

/*
 * Static no-op handlers that each take a PlayerStateListener. Every method, including the error,
 * idle, buffering, ready, same-source, state and video-size ones, has an empty body and ignores
 * its arguments. Calling them therefore has no effect, whatever values are passed.
 */
package app.player;

import com.google.android.exoplayer2.ExoPlaybackException;

public final class PlayerStateDefaultsKt {
    public static void onError( PlayerStateListener playerStateListener, ExoPlaybackException e) {

    }

    public static void onIdle( PlayerStateListener playerStateListener) {
    }

    public static void onBuffering(PlayerStateListener playerStateListener) {
    }

    public static void onReady(PlayerStateListener playerStateListener) {
    }

    public static void onSameSource(PlayerStateListener playerStateListener, boolean isSame) {
    }

    public static void onPlayerStateChanged(PlayerStateListener playerStateListener, boolean playWhenReady, int playbackState) {

    }

    public static void onVideoSizeChanged(PlayerStateListener playerStateListener, int width, int height, float ratio) {
    }
}

// Stand-in for ExoPlayer's playback parameters (com.google.android.exoplayer:exoplayer-core, not
// served): speed and pitch.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}

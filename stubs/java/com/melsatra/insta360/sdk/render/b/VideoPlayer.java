// Stand-in for the 360° renderer's video player (the renderer is not rebuilt): it
// decodes nothing; it keeps the play state and position, tells its prepared listener when a source
// is loaded and its playback listener on play (b) and pause (c). The duration stays 0.
package com.melsatra.insta360.sdk.render.b;

import org.rajawali3d.i.d.b;

public class VideoPlayer implements b {
    private b.e preparedListener;
    private b.d infoListener;
    private b.c errorListener;
    private b.h playbackListener;
    private boolean playing;
    private long position;

    public void setOnPreparedListener(b.e listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(b.d listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(b.c listener) {
        errorListener = listener;
    }

    public void setPlaybackListener(b.h listener) {
        playbackListener = listener;
    }

    /** A source is loaded: the player is prepared. */
    public void prepared() {
        playing = false;
        position = 0;
        if (preparedListener != null) {
            preparedListener.a(this);
        }
    }

    /** Play. */
    public void play() {
        playing = true;
        if (playbackListener != null) {
            playbackListener.b();
        }
    }

    /** Pause. */
    public void pause() {
        playing = false;
        if (playbackListener != null) {
            playbackListener.c();
        }
    }

    /** Whether it plays. */
    public boolean isPlaying() {
        return playing;
    }

    /** Seek. */
    public void seekTo(long position) {
        this.position = position;
    }

    /** The position. */
    public long getCurrentPosition() {
        return position;
    }

    /** The duration. */
    public long getDuration() {
        return 0;
    }
}

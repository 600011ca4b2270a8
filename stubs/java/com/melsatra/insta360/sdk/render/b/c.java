// Stand-in for the 360° renderer's scrambled-name video player (the renderer is not rebuilt): it
// decodes nothing; it keeps the play state and position, tells its prepared listener when a source
// is loaded and its playback listener on play (b) and pause (c). The duration stays 0.
package com.melsatra.insta360.sdk.render.b;

import org.rajawali3d.i.d.b;

public class c implements b {
    private b.e preparedListener;
    private b.d infoListener;
    private b.c errorListener;
    private b.h playbackListener;
    private boolean playing;
    private long position;

    public void a(b.e listener) {
        preparedListener = listener;
    }

    public void a(b.d listener) {
        infoListener = listener;
    }

    public void a(b.c listener) {
        errorListener = listener;
    }

    public void a(b.h listener) {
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
    public void c() {
        playing = true;
        if (playbackListener != null) {
            playbackListener.b();
        }
    }

    /** Pause. */
    public void f() {
        playing = false;
        if (playbackListener != null) {
            playbackListener.c();
        }
    }

    /** Whether it plays. */
    public boolean b() {
        return playing;
    }

    /** Seek. */
    public void a(long position) {
        this.position = position;
    }

    /** The position. */
    public long i() {
        return position;
    }

    /** The duration. */
    public long h() {
        return 0;
    }
}

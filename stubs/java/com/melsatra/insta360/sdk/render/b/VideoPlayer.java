// Stand-in for the 360° renderer's video player (the renderer is not rebuilt): it
// decodes nothing; it keeps the play state and position, tells its prepared listener when a source
// is loaded and its playback listener on play (onPlaying) and pause (onPaused). The duration stays 0.
package com.melsatra.insta360.sdk.render.b;

import org.rajawali3d.i.d.IMediaPlayer;

public class VideoPlayer implements IMediaPlayer {
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.PlaybackListener playbackListener;
    private boolean playing;
    private long position;

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setPlaybackListener(IMediaPlayer.PlaybackListener listener) {
        playbackListener = listener;
    }

    /** A source is loaded: the player is prepared. */
    public void prepared() {
        playing = false;
        position = 0;
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
    }

    /** Play. */
    public void play() {
        playing = true;
        if (playbackListener != null) {
            playbackListener.onPlaying();
        }
    }

    /** Pause. */
    public void pause() {
        playing = false;
        if (playbackListener != null) {
            playbackListener.onPaused();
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

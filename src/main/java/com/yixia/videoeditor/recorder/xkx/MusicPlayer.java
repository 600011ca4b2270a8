package com.yixia.videoeditor.recorder.xkx;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.yixia.videoeditor.commom.log.Logger;

import java.io.IOException;

/**
 * Plays the music (or a theme video's sound) the recorder records over; one track at a time.
 */
public class MusicPlayer {

    /** Hears the track: its length once known, its picture size (video files), and where it plays. */
    public interface Listener {
        void onMusicDuration(int time);

        void onPreviewSizeChanged(int width, int height);

        void onPlayProgress(int position);
    }

    /** Hears the playing of one item of a music list. */
    public interface PlayListener {
        /** The item at index (of the list of the given type) stopped playing. */
        void setItemNotPlaying(int index, int type);

        /** The lyric line reached. */
        void onLyricPosition(int pos);

        void onMaxDurationChanged(int pos);
    }

    private static final int PROGRESS_INTERVAL = 100;
    private static MusicPlayer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Listener listener;
    private boolean trackProgress;
    private boolean paused;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (player != null && listener != null && trackProgress && isPlaying()) {
                listener.onPlayProgress(player.getCurrentPosition());
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public static synchronized MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    /**
     * Plays path from its start (muted: silently; looping: over and over); trackProgress: the
     * listener hears the position every 100 ms.
     */
    public void play(String path, boolean muted, boolean looping, Context context, Listener listener,
                     boolean trackProgress) {
        stop();
        this.listener = listener;
        this.trackProgress = trackProgress;
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setLooping(looping);
            if (muted) {
                player.setVolume(0f, 0f);
            }
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (MusicPlayer.this.listener != null) {
                        MusicPlayer.this.listener.onPreviewSizeChanged(width, height);
                    }
                }
            });
            player.prepare();
            if (listener != null) {
                listener.onMusicDuration(player.getDuration());
            }
            player.start();
            paused = false;
            handler.post(progressTick);
        } catch (IOException | RuntimeException e) {
            Logger.error(e);
            stop();
        }
    }

    public boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Whether a track is being made ready; {@link #play} readies it before it returns, so never. */
    public boolean isLoading() {
        return false;
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    /** Goes on with a paused track; false when there is none. */
    public boolean resume() {
        if (player == null || !paused) {
            return false;
        }
        player.start();
        paused = false;
        return true;
    }

    public void stop() {
        handler.removeCallbacks(progressTick);
        if (player != null) {
            player.release();
            player = null;
        }
        paused = false;
    }
}

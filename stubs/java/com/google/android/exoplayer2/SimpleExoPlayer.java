// Stand-in for ExoPlayer's player (com.google.android.exoplayer:exoplayer-core, not served): it
// decodes nothing; it keeps the media, the play/pause wish, the state (idle, ready after prepare,
// ended), speed, position and surface, and tells its listeners of each state change.
package com.google.android.exoplayer2;

import android.content.Context;
import android.view.TextureView;

import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private final List<VideoListener> videoListeners = new ArrayList<>();
    private final List<com.google.android.exoplayer2.text.TextOutput> textOutputs = new ArrayList<>();
    private Object media;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long position;
    private PlaybackParameters parameters = new PlaybackParameters(1f, 1f);
    private TextureView textureView;

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder setLoadControl(DefaultLoadControl loadControl) {
            return this;
        }

        public Builder setMediaSourceFactory(DefaultMediaSourceFactory factory) {
            return this;
        }

        public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
            return this;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /** The cues shown now: none, as this stand-in decodes no subtitle file. */
    public List<com.google.android.exoplayer2.text.Cue> getCurrentCues() {
        return new ArrayList<>();
    }

    /** Kept only: this stand-in has no subtitle track, so the cues never change. */
    public void addTextOutput(com.google.android.exoplayer2.text.TextOutput output) {
        textOutputs.add(output);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    private void setState(int state) {
        playbackState = state;
        for (Player.EventListener l : new ArrayList<>(listeners)) {
            l.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public void setMediaItem(MediaItem mediaItem) {
        media = mediaItem;
        position = 0;
    }

    public void setMediaSource(MediaSource mediaSource) {
        media = mediaSource;
        position = 0;
        prepare();
    }

    public void addMediaSource(MediaSource mediaSource) {
        if (media == null) media = mediaSource;
    }

    public void clearMediaItems() {
        media = null;
        position = 0;
    }

    public void prepare() {
        setState(media == null ? STATE_IDLE : STATE_READY);
    }

    public void stop(boolean reset) {
        if (reset) clearMediaItems();
        setState(STATE_IDLE);
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        setState(playbackState);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public boolean isPlaying() {
        return playWhenReady && playbackState == STATE_READY;
    }

    public ExoPlaybackException getPlayerError() {
        return null;
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        this.parameters = parameters;
    }

    public PlaybackParameters getPlaybackParameters() {
        return parameters;
    }

    public void setPlaybackSpeed(float speed) {
        parameters = new PlaybackParameters(speed, parameters.pitch);
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return 0L;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
        if (playbackState == STATE_ENDED) setState(STATE_READY);
    }

    public void setVideoTextureView(TextureView textureView) {
        this.textureView = textureView;
    }
}

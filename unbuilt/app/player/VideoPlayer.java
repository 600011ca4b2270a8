package app.player;

import android.content.Context;
import android.view.TextureView;

import com.google.android.exoplayer2.f1_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import z9.k_2;

/**
 * Player API: set a source or URL, add a view and listeners, then prepare and play.
 */
public interface VideoPlayer {
    /**
     * 释放播放器
     */
    void release();

    /**
     * 停止播放器
     */
    void stop();

    /**
     * Call after a media source or URL is set.
     */
    void prepare();

    void setMediaSource(@Nullable k_2 mediaSource);

    void play();

    void pause();

    void setURL(@Nullable String url);

    void setSpeed(float level);

    void setTextureView(@Nullable TextureView textureView);

    void setVolume(float volume);

    /**
     * Mute toggle, kept apart from the float volume.
     */
    void setMutejust(boolean mut);

    void setPlayContext(@Nullable Context context);

    /**
     * 跳转到指定位置
     */
    void seekTo(long ms);

    /**
     * Data source of the same type as setMediaSource.
     */
    void setPlayDataSource(@Nullable k_2 dataSource);

    void addStatusListener(@Nullable PlayerStateListener stateListener);

    /**
     * Pass the same instance that was given to addStatusListener.
     */
    void removeStatusListener(@Nullable PlayerStateListener stateListener);
    //存储当前配置分辨率
    void setCurrentTrackList(@Nullable List<f1_2> trackList);

    //重置播放器
    void recyclePlayer();

    /**
     * getStoreDate may return null, so check the snapshot before use.
     */
    @NotNull
    PlaybackSnapshot getStoreDate();
}

/*
 * A player contract built on ExoPlayer types. Media arrives either as a URL or as a MediaSource,
 * through setMediaSource or setPlayDataSource. A TextureView and a Context are attached, and
 * prepare, play, pause, seekTo, stop, release and recyclePlayer control playback.
 * PlayerStateListener instances are added and removed by the status-listener methods. getStoreDate
 * hands back a PlaybackSnapshot carrying duration, position, speed, the playing flag and status.
 */
package app.player;

import android.content.Context;
import android.view.TextureView;

import com.google.android.exoplayer2.MediaItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import com.google.android.exoplayer2.source.MediaSource;

public interface VideoPlayer {
    /**
     * 释放播放器
     */
    void release();

    /**
     * 停止播放器
     */
    void stop();

    void prepare();

    void setMediaSource(@Nullable MediaSource mediaSource);

    void play();

    void pause();

    void setURL(@Nullable String url);

    void setSpeed(float level);

    void setTextureView(@Nullable TextureView textureView);

    void setVolume(float volume);

    void setMutejust(boolean mut);

    void setPlayContext(@Nullable Context context);

    /**
     * 跳转到指定位置
     */
    void seekTo(long ms);

    void setPlayDataSource(@Nullable MediaSource dataSource);

    void addStatusListener(@Nullable PlayerStateListener stateListener);

    void removeStatusListener(@Nullable PlayerStateListener stateListener);
    //存储当前配置分辨率
    void setCurrentTrackList(@Nullable List<MediaItem> trackList);

    //重置播放器
    void recyclePlayer();

    /**
     * This is annotated non-null, so callers need no null check before reading the snapshot.
     */
    @NotNull
    PlaybackSnapshot getStoreDate();
}

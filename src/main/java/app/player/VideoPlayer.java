package app.player;

import android.content.Context;
import android.view.TextureView;

import com.google.android.exoplayer2.f1_2;

import dl.d_2;
import dl.e_2;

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

    void setMediaSource(@e_2 k_2 mediaSource);

    void play();

    void pause();

    void setURL(@e_2 String url);

    void setSpeed(float level);

    void setTextureView(@e_2 TextureView textureView);

    void setVolume(float volume);

    /**
     * Mute toggle, kept apart from the float volume.
     */
    void setMutejust(boolean mut);

    void setPlayContext(@e_2 Context context);

    /**
     * 跳转到指定位置
     */
    void seekTo(long ms);

    /**
     * Data source of the same type as setMediaSource.
     */
    void setPlayDataSource(@e_2 k_2 dataSource);

    void addStatusListener(@e_2 PlayerStateListener stateListener);

    /**
     * Pass the same instance that was given to addStatusListener.
     */
    void removeStatusListener(@e_2 PlayerStateListener stateListener);
    //存储当前配置分辨率
    void setCurrentTrackList(@e_2 List<f1_2> trackList);

    //重置播放器
    void recyclePlayer();

    /**
     * getStoreDate may return null, so check the snapshot before use.
     */
    @d_2
    PlaybackSnapshot getStoreDate();
}

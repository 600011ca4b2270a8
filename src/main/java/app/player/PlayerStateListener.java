/*
 * Callbacks a player reports through: loading on or off, paired playWhenReady and playbackState
 * values, playback start and end, an ExoPlaybackException on error, the video size with its pixel
 * aspect ratio, and the first rendered frame.
 */
package app.player;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface PlayerStateListener {

    /*加载中状态切换*/
    public abstract void onLoadingChanged(boolean isLoading);

    /*播放状态回调*/
    public abstract void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    /* 已经开始播放 */
    public abstract void onPlayStarted();

    /*播放错误回调*/
    public abstract void onPlayerError(ExoPlaybackException error);

    /*已经结束播放*/
    public abstract void onPlayEnded();

    /*视频尺寸变化*/
    public abstract void onVideoSizeChanged(int width, int height, float pixelAspectRatio);

    /*渲染第一帧的回调*/
    public abstract void onRenderedFirstFrame();
}

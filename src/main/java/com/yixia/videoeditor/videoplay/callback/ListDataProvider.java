package com.yixia.videoeditor.videoplay.callback;

import com.yixia.videoeditor.videoplay.videoplayer.VideoPlayerItem;

/**
 * The list a player sits in hears when the player at a row starts and when it is released, so
 * that only one row plays at a time.
 */
public interface ListDataProvider {

    void onPlayerStart(VideoPlayerItem player, int position);

    void onPlayerRelease(VideoPlayerItem player, int position);
}

package com.yixia.videoeditor.player.player;

/**
 * A view that holds a video player.
 */
public interface VideoPlayerHost {
}

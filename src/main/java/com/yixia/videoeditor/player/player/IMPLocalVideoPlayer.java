/*
 * Adds to VideoPlayer a call that sizes the video view.
 */
package com.yixia.videoeditor.player.player;

public interface IMPLocalVideoPlayer extends VideoPlayer {
    void resize(int textureViewWidth, int textureViewHeight);
}

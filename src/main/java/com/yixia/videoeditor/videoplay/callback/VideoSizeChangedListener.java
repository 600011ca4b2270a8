package com.yixia.videoeditor.videoplay.callback;

/** Told the size of the video once the player knows it. */
public interface VideoSizeChangedListener {

    void onVideoSizeChanged(int width, int height);
}

package com.yixia.videoeditor.videoplay.callback;

/** The detail page hears when its player goes full screen. */
public interface DetailCallback {

    void onEnterFullScreen();
}

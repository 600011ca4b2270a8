package com.yixia.videoeditor.videoplay.controller;

/** The count-down to the next video laid over a full-screen player. */
public interface ControllerExtra {

    /** The player stops a running count-down: it starts over from nothing. */
    default void stopCountDown() {
        resetCountDown();
    }

    void resetCountDown();

    ChannelQueue getCloseForVideoImpl();

    void setTitleVisibility(int visibility);

    void setFullScreenController(FullScreenController fullScreenController);
}

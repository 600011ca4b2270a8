package com.yixia.videoeditor.videoplay.controller;

/** The count-down to the next video laid over a full-screen player. */
public interface ControllerExtra {

    void resetCountDown();

    ChannelQueue getCloseForVideoImpl();

    void setTitleVisibility(int visibility);

    void setFullScreenController(FullScreenController fullScreenController);
}

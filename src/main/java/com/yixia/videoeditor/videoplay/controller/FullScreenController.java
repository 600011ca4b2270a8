package com.yixia.videoeditor.videoplay.controller;

/** The full-screen controller, which shows or hides its title for the count-down. */
public interface FullScreenController {

    void setVisibleTitleText(int visibility);
}

package com.yixia.videoeditor.utils;

import java.util.Timer;

/** The start ad's timer; cancelled when the ad screen goes. */
public class AdTimer extends Timer {

    public AdTimer() {
        super(true);
    }
}

package com.yixia.videoeditor.videoplay.utils;

/**
 * 播放开关: whether list videos may start playing (switched while the first-run guide covers the
 * tabs).
 */
public class PlaybackControl {

    private static boolean playbackEnabled = true;

    public static void setPlaybackEnabled(boolean enabled) {
        playbackEnabled = enabled;
    }
}

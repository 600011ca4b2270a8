package com.yixia.videoeditor.videoplay.utils;

/**
 * Flags the player screens share: whether the user just came back from the login screen, and
 * whether a paused full-screen video should start again by itself when its window comes back.
 */
public class PlayerFlags {

    public static boolean fromLogin = false;

    public static boolean autoResume = false;
}

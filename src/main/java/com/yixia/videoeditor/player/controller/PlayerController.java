package com.yixia.videoeditor.player.controller;

/**
 * The control layer over a list player; while the user drags its seek bar, the home pager leaves
 * the swipe to it. Only the full-screen list controller tracks a drag; the others never seek.
 */
public interface PlayerController {

    default boolean isSeeking() {
        return false;
    }
}

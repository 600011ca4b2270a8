package com.yixia.videoeditor.player.controller;

/**
 * The control layer over a list player; while the user drags its seek bar, the home pager leaves
 * the swipe to it.
 */
public interface PlayerController {

    boolean isSeeking();
}

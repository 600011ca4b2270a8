package com.yixia.videoeditor.ui.home;

/**
 * Closes the music capture menu once its hide animations have played.
 */
public class DismissRunnable implements Runnable {
    private final VideoFunctionForMusicDFragment fragment;

    public DismissRunnable(VideoFunctionForMusicDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.dismissAllowingStateLoss();
        }
    }
}

package com.yixia.videoeditor.ui.home;

import android.view.View;

/**
 * A tap on the music capture menu's background closes the menu, once.
 */
public class ClickListener implements View.OnClickListener {
    private final VideoFunctionForMusicDFragment fragment;

    public ClickListener(VideoFunctionForMusicDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!VideoFunctionForMusicDFragment.isClosing(fragment)) {
            VideoFunctionForMusicDFragment.setClosing(fragment, true);
            fragment.hideMenu();
        }
    }
}

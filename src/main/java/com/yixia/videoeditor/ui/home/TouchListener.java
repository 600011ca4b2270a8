package com.yixia.videoeditor.ui.home;

import android.view.MotionEvent;
import android.view.View;

/**
 * The music capture menu's entries act when the finger lifts; every touch is taken.
 */
public class TouchListener implements View.OnTouchListener {
    private final VideoFunctionForMusicDFragment fragment;

    public TouchListener(VideoFunctionForMusicDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            VideoFunctionForMusicDFragment.dispatchEntryClick(fragment, v);
        }
        return true;
    }
}

package com.yixia.videoeditor.ui.home;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key on the music capture menu closes it, once; the key is taken.
 */
public class BackKeyListener implements DialogInterface.OnKeyListener {
    private final VideoFunctionForMusicDFragment fragment;

    public BackKeyListener(VideoFunctionForMusicDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP && !VideoFunctionForMusicDFragment.isClosing(fragment)) {
            VideoFunctionForMusicDFragment.setClosing(fragment, true);
            fragment.hideMenu();
        }
        return true;
    }
}

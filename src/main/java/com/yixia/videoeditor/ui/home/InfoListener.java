package com.yixia.videoeditor.ui.home;

import android.view.View;

import io.vov.vitamio.MediaPlayer;

/** Buffering shows the loading picture; the first frame or the end of buffering hides it. */
class InfoListener implements MediaPlayer.OnInfoListener {
    private final LiveActivity activity;

    InfoListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (activity.isFinishing()) return true;
        if (what == 701) activity.loadingView.setVisibility(View.VISIBLE);
        else if (what == 702 || what == 3) activity.showPlayState();
        return true;
    }
}

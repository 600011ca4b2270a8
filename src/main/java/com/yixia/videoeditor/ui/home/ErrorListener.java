package com.yixia.videoeditor.ui.home;

import io.vov.vitamio.MediaPlayer;

/** A stream that fails is logged; the room keeps what it shows. */
class ErrorListener implements MediaPlayer.OnErrorListener {
    private final LiveActivity activity;

    ErrorListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AppLogger.info("LiveActivity play error " + what + "/" + extra);
        return true;
    }
}

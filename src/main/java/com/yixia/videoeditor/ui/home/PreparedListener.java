package com.yixia.videoeditor.ui.home;

import io.vov.vitamio.MediaPlayer;

/** Once the stream is ready the loading cover gives way to the picture. */
class PreparedListener implements MediaPlayer.OnPreparedListener {
    private final LiveActivity activity;

    PreparedListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!activity.isFinishing()) activity.showPlayState();
    }
}

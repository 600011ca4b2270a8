package com.yixia.videoeditor.ui.home;

import io.vov.vitamio.MediaPlayer;

/** At the stream's end the room shows its end panel. */
class CompletionListener implements MediaPlayer.OnCompletionListener {
    private final LiveActivity activity;

    CompletionListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (activity.isFinishing()) return;
        activity.isShowingEnd = true;
        activity.showEndedState();
    }
}

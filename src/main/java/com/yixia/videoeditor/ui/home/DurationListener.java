package com.yixia.videoeditor.ui.home;

import com.yixia.videoeditor.ui.view.VitamioSurfaceVideoView;

/** Moves the replay's seek bar and time labels with the playback position. */
class DurationListener implements VitamioSurfaceVideoView.PositionListener {
    private final LiveActivity activity;

    DurationListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long position) {
        int duration = activity.videoView.getDuration();
        activity.seekBar.setMax(Math.max(duration, 0));
        activity.seekBar.setProgress((int) position);
        activity.presentTimeView.setText(activity.timeFormat.format(position));
        activity.totalTimeView.setText(activity.timeFormat.format(Math.max(duration, 0)));
    }
}

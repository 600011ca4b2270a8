package com.yixia.videoeditor.ui.home;

import android.widget.SeekBar;

/** Dragging the replay's seek bar moves the playback there. */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final LiveActivity activity;

    SeekBarChangeListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.videoView != null) activity.videoView.seekTo(seekBar.getProgress());
    }
}

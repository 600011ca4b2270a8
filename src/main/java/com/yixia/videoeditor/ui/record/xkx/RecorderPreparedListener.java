package com.yixia.videoeditor.ui.record.xkx;

import com.yixia.videoeditor.recorder.camera.CameraRecorder;

/** The camera shows its picture: the music given in the intent, not chosen yet, is made ready. */
public class RecorderPreparedListener implements CameraRecorder.CameraRecorderCallback {

    private final VideoRecorderActivityX2 activity;

    public RecorderPreparedListener(VideoRecorderActivityX2 activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared() {
        if (VideoRecorderActivityX2.getThemeFromIntent(activity) != null
                && !VideoRecorderActivityX2.isMusicSelected(activity)) {
            VideoRecorderActivityX2.runLoadThemes(activity);
        }
    }
}

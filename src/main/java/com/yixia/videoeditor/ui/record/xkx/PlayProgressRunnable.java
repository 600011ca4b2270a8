package com.yixia.videoeditor.ui.record.xkx;

/** The progress bar moved: the buttons that hang on the recorded length are brought in step. */
public class PlayProgressRunnable implements Runnable {

    private final VideoRecorderActivityX2 activity;
    private final int width;

    public PlayProgressRunnable(VideoRecorderActivityX2 activity, int width) {
        this.activity = activity;
        this.width = width;
    }

    @Override
    public void run() {
        VideoRecorderActivityX2.runCheckRecordDuration(activity);
    }
}

package com.yixia.videoeditor.ui.record.xkx;

/** Shows the theme's download progress on the loading dialog's wheel. */
public class LoadingProgressRunnable implements Runnable {

    private final VideoRecorderActivityX2 activity;
    private final int progress;

    public LoadingProgressRunnable(VideoRecorderActivityX2 activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (activity.dialogWheel != null) {
            activity.dialogWheel.setProgressEx(progress);
        }
    }
}

package com.yixia.videoeditor.ui.record.xkx;

/** The encode is done: the preview opens on its output. */
public class EncodeCompleteRunnable implements Runnable {

    private final VideoRecorderActivityX2 activity;

    public EncodeCompleteRunnable(VideoRecorderActivityX2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        VideoRecorderActivityX2.setEncoding(activity, false);
        VideoRecorderActivityX2.runOpenPreview(activity, VideoRecorderActivityX2.getOutputPath(activity));
    }
}

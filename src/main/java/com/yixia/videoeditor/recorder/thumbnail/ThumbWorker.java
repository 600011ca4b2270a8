package com.yixia.videoeditor.recorder.thumbnail;

import com.yixia.videoeditor.recorder.view.VideoTimeLineView.Thumb;

/**
 * Makes the thumbnails of a queue ready one after another, on its own thread (named name).
 */
public class ThumbWorker implements Runnable {

    private final ThumbQueue queue;
    private final String name;

    public ThumbWorker(ThumbQueue queue, String name) {
        this.queue = queue;
        this.name = name;
    }

    @Override
    public void run() {
        Thread.currentThread().setName(name);
        Thumb thumb;
        while ((thumb = queue.next()) != null) {
            queue.ready(thumb);
        }
        queue.finish();
    }
}

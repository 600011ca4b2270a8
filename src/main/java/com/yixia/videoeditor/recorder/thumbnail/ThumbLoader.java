package com.yixia.videoeditor.recorder.thumbnail;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.recorder.view.VideoTimeLineView.Thumb;

/**
 * Waits for one thumbnail of the queue to be ready, then hands it to the callback with the view
 * that shows it.
 */
public class ThumbLoader implements Runnable {

    /** Hears a thumbnail ready to show (on the loader's thread). */
    public interface ThumbCallback {
        void onThumbLoaded(SimpleDraweeView view, Thumb thumb);
    }

    private final SimpleDraweeView view;
    private final Thumb thumb;
    private final ThumbQueue queue;
    private final ThumbCallback callback;

    public ThumbLoader(SimpleDraweeView view, Thumb thumb, ThumbQueue queue, ThumbCallback callback) {
        this.view = view;
        this.thumb = thumb;
        this.queue = queue;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (queue.await(thumb) && thumb.url != null) {
            callback.onThumbLoaded(view, thumb);
        }
    }
}

package com.yixia.videoeditor.recorder.thumbnail;

import com.yixia.videoeditor.recorder.view.VideoTimeLineView.Thumb;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * The timeline's thumbnails still to be made ready, in order: a {@link ThumbWorker} takes them one
 * by one and points each at its picture (the cached one in cacheDir, named by its index, when
 * there is one); {@link ThumbLoader}s wait for theirs.
 */
public class ThumbQueue {

    private final File cacheDir;
    private final LinkedList<Thumb> pending;
    private Thumb current;

    public ThumbQueue(File cacheDir, List<Thumb> thumbs) {
        this.cacheDir = cacheDir;
        this.pending = new LinkedList<Thumb>(thumbs);
    }

    /** The next thumbnail to make ready, null when all are. */
    synchronized Thumb next() {
        current = pending.poll();
        return current;
    }

    /** Points thumb at its cached picture, if there is one, and wakes its loader. */
    synchronized void ready(Thumb thumb) {
        File cached = cacheDir == null ? null : new File(cacheDir, thumb.index + ".jpg");
        if (cached != null && cached.exists()) {
            thumb.url = cached.getPath();
        }
        if (current == thumb) {
            current = null;
        }
        notifyAll();
    }

    /** Waits until thumb is ready (no longer pending); false when interrupted. */
    synchronized boolean await(Thumb thumb) {
        while (pending.contains(thumb) || current == thumb) {
            try {
                wait();
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /** Wakes the loaders when the worker stops. */
    synchronized void finish() {
        pending.clear();
        current = null;
        notifyAll();
    }
}

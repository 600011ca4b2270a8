package com.yixia.videoeditor.ui.tracking;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The uploads the app follows while it runs, by video path. The main tabs clear them when the
 * app exits, after the uploader service has stopped.
 */
public class UploadManager {

    private static final UploadManager instance = new UploadManager();

    private final Set<String> tracked = new LinkedHashSet<String>();

    public static UploadManager getInstance() {
        return instance;
    }

    public synchronized void clearAll() {
        tracked.clear();
    }
}

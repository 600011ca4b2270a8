package com.yixia.videoeditor.recorder.thumbnail;

import java.io.File;

/**
 * The video the timeline's thumbnails are cut from.
 */
public class FrameExtractor {

    private final File video;

    public FrameExtractor(File video) {
        this.video = video;
    }
}

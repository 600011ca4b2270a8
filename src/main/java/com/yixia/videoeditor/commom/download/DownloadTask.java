package com.yixia.videoeditor.commom.download;

/**
 * A file download the older player can watch: its progress in percent, -1 before it starts.
 */
public class DownloadTask {

    public int progress = -1;

    public int getProgress() {
        return progress;
    }
}

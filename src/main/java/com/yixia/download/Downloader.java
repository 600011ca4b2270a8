package com.yixia.download;

/**
 * Callbacks of a DownloadApp task, on the main thread, keyed by the task's request tag.
 */
public interface Downloader {

    interface DownloadListener {
        void onProgress(String requestTag, long done, long total);

        void onSuccess(String requestTag, String filePath);

        void onFailed(String requestTag, String error);
    }
}

package com.yixia.videoeditor.commom.download;

/**
 * 下载队列的进度回调，在下载线程中调用
 */
public interface DownloadCallback {

    void onStart(DownloadInfo info);

    void onProgress(DownloadInfo info, int progress);

    void onComplete(DownloadInfo info);

    void onError(DownloadInfo info, String message);
}

package com.yixia.videoeditor.commom.download;

/**
 * 单个下载任务的状态回调
 */
public interface DownloadListener {

    void onDownloadStart(DownloadInfo downloadInfo);

    void onDownloadProgress(DownloadInfo downloadInfo, long downloadSize, long totalSize);

    void onDownloadStop(DownloadInfo downloadInfo);

    void onDownloadComplete(DownloadInfo downloadInfo);

    void onDownloadCancel(DownloadInfo downloadInfo);

    void onDownloadError(DownloadInfo downloadInfo, DownloadError error);

    void onDownloadRemoved(DownloadInfo downloadInfo);
}

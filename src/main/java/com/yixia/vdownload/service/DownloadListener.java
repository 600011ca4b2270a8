package com.yixia.vdownload.service;

/**
 * Hears how a download of one item (a theme, a music, a filter) goes; key names the download.
 * Failure answers whether the failure was handled.
 */
public interface DownloadListener<T> {
    void onDownloadProgress(String key, T data, int progress);

    void onDownloadComplete(String key, T data);

    boolean onDownloadFailed(String key, T data, Throwable error);
}

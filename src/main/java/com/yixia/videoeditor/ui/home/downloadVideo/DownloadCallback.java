package com.yixia.videoeditor.ui.home.downloadVideo;

/** The page's "save the video" action, offered in the share menus when the page has one. */
public interface DownloadCallback {

    void startDownload();
}

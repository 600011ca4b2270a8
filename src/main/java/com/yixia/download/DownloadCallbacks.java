package com.yixia.download;

/** What an AppDownloader tells about an app's download, by package name and link. */
public interface DownloadCallbacks {

    interface Listener {
        void onAddTask(String packName, String link, boolean isExit);

        void onStart(String packName, String link);

        void onProgressChanged(String packName, String link, float rate);

        void onStop(String packName, String link);

        void onSuccess(String packName, String link, String localPath);

        void onFailed(String packName, String link, int err, String reason);
    }
}

package com.yixia.sdk.download;

/** The end of one DownloadManager download: the url and the saved file, or the url and the error. */
public class DownloadEvent {

    public final String url;

    DownloadEvent(String url) {
        this.url = url;
    }

    public static class DownloadSuccess extends DownloadEvent {
        public final String path;

        DownloadSuccess(String url, String path) {
            super(url);
            this.path = path;
        }
    }

    public static class DownloadError extends DownloadEvent {
        public final String message;

        DownloadError(String url, String message) {
            super(url);
            this.message = message;
        }
    }
}

package com.yixia.sdk.download;

/** The end of an ImageLoader load: the saved file's path, or what failed. */
public class LoadResult {

    public static class Success {
        public final String url;
        public final String path;

        Success(String url, String path) {
            this.url = url;
            this.path = path;
        }
    }

    public static class Failure {
        public final String url;
        public final String message;

        Failure(String url, String message) {
            this.url = url;
            this.message = message;
        }
    }
}

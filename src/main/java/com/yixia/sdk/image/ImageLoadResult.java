package com.yixia.sdk.image;

/**
 * What an image load ends with.
 */
public class ImageLoadResult {

    /** A loaded image: its url and the local file it was saved to. */
    public static class ImageInfo {
        public final String url;
        public final String path;

        public ImageInfo(String url, String path) {
            this.url = url;
            this.path = path;
        }
    }

    /** A failed load: the url and why. */
    public static class ImageLoadError {
        public final String url;
        public final String message;

        public ImageLoadError(String url, String message) {
            this.url = url;
            this.message = message;
        }
    }
}

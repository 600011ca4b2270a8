// Stand-in for the 360° renderer's source factory (the renderer is not rebuilt): a
// source for a url.
package com.melsatra.insta360.arutils.source;

public class SourceFactory {
    public static MediaSource create(String url) {
        return new MediaSource(url);
    }
}

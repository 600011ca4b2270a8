// Stand-in for the 360° renderer's media source (the renderer is not rebuilt): the
// video's url.
package com.melsatra.insta360.arutils.source;

public class MediaSource {
    public final String url;

    public MediaSource(String url) {
        this.url = url;
    }
}

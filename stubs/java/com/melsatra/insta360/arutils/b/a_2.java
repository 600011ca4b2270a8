// Stand-in for the 360° renderer's scrambled-name media source (the renderer is not rebuilt): the
// video's url.
package com.melsatra.insta360.arutils.b;

public class a_2 {
    public final String url;

    public a_2(String url) {
        this.url = url;
    }
}

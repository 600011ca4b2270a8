// Stand-in for the 360° renderer's scrambled-name source factory (the renderer is not rebuilt): a
// source for a url.
package com.melsatra.insta360.arutils.b;

public class e {
    public static a_2 a(String url) {
        return new a_2(url);
    }
}

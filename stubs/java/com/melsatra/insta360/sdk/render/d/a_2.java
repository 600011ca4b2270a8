// Stand-in for the 360° renderer's scrambled-name source load listener (the renderer is not
// rebuilt): a loaded source, or the error of one that did not load.
package com.melsatra.insta360.sdk.render.d;

public interface a_2 {
    void a(com.melsatra.insta360.arutils.b.a_2 source);

    void a(com.melsatra.insta360.arutils.a.a_2 sourceError);
}

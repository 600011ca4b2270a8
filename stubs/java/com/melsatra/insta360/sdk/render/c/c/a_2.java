// Stand-in for the 360° renderer's scrambled-name model manager (the renderer is not rebuilt): the
// panorama's sphere as a scene object, a() the whole model and a(i) its part i.
package com.melsatra.insta360.sdk.render.c.c;

public abstract class a_2 extends org.rajawali3d.a_2 {
    public org.rajawali3d.a_2 a() {
        return this;
    }

    public org.rajawali3d.a_2 a(int index) {
        return this;
    }
}

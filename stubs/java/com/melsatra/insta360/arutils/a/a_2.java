// Stand-in for the 360° renderer's scrambled-name source load error (the renderer is not rebuilt).
package com.melsatra.insta360.arutils.a;

public class a_2 {
    public final String message;

    public a_2(String message) {
        this.message = message;
    }
}

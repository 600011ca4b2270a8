// Stand-in for the 360° renderer's lens settings (the renderer is not rebuilt):
// Lens is a lens of a kind (GLASS: the glass lens).
package com.melsatra.insta360.sdk.render.b;

public class LensSettings {
    public static class Lens {
        public static final int GLASS = 1;
        public final int kind;

        public Lens(int kind) {
            this.kind = kind;
        }
    }
}

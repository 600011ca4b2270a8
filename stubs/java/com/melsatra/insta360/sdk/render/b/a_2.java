// Stand-in for the 360° renderer's scrambled-name lens settings (the renderer is not rebuilt):
// a_3 is a lens of a kind (b: the glass lens).
package com.melsatra.insta360.sdk.render.b;

public class a_2 {
    public static class a_3 {
        public static final int b = 1;
        public final int kind;

        public a_3(int kind) {
            this.kind = kind;
        }
    }
}

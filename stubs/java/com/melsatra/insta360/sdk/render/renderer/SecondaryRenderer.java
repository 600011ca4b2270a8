// Stand-in for the 360° renderer's second renderer over a model (the renderer is
// not rebuilt): besides the video renderer's settings, b and a switch two drawing options.
package com.melsatra.insta360.sdk.render.renderer;

import android.content.Context;

public class SecondaryRenderer extends VideoRenderer {
    public boolean optionB;
    public boolean optionA;

    public SecondaryRenderer(Context context, org.rajawali3d.Object3D model) {
        super(context);
    }

    public void b(boolean on) {
        optionB = on;
    }

    public void a(boolean on) {
        optionA = on;
    }
}

// Stand-in for the 360° renderer's scrambled-name second renderer over a model (the renderer is
// not rebuilt): besides the video renderer's settings, b and a switch two drawing options.
package com.melsatra.insta360.sdk.render.a;

import android.content.Context;

public class b extends c {
    public boolean optionB;
    public boolean optionA;

    public b(Context context, org.rajawali3d.a_2 model) {
        super(context);
    }

    public void b(boolean on) {
        optionB = on;
    }

    public void a(boolean on) {
        optionA = on;
    }
}

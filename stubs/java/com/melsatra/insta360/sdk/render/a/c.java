// Stand-in for the 360° renderer's scrambled-name video renderer (the renderer is not rebuilt): it
// keeps the scene objects it draws (a) and whether it follows the view's size (c); it draws nothing.
package com.melsatra.insta360.sdk.render.a;

import android.content.Context;

public class c {
    public org.rajawali3d.a_2[] objects = new org.rajawali3d.a_2[0];
    public boolean fitView;

    public c(Context context) {
    }

    public void a(org.rajawali3d.a_2[] objects) {
        this.objects = objects;
    }

    public void c(boolean fitView) {
        this.fitView = fitView;
    }
}

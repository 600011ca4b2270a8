// Stand-in for the 360° renderer's video renderer (the renderer is not rebuilt): it
// keeps the scene objects it draws (setObjects) and whether it follows the view's size (setFitView); it draws nothing.
package com.melsatra.insta360.sdk.render.renderer;

import android.content.Context;

public class VideoRenderer {
    public org.rajawali3d.Object3D[] objects = new org.rajawali3d.Object3D[0];
    public boolean fitView;

    public VideoRenderer(Context context) {
    }

    public void setObjects(org.rajawali3d.Object3D[] objects) {
        this.objects = objects;
    }

    public void setFitView(boolean fitView) {
        this.fitView = fitView;
    }
}

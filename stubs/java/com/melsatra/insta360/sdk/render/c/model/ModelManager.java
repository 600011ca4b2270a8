// Stand-in for the 360° renderer's model manager (the renderer is not rebuilt): the
// panorama's sphere as a scene object, getModel() the whole model and getModelPart(i) its part i.
package com.melsatra.insta360.sdk.render.c.model;

public abstract class ModelManager extends org.rajawali3d.Object3D {
    public org.rajawali3d.Object3D getModel() {
        return this;
    }

    public org.rajawali3d.Object3D getModelPart(int index) {
        return this;
    }
}

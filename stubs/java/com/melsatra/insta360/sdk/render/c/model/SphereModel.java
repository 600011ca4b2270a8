// Stand-in for the 360° renderer's sphere model (the renderer is not rebuilt).
package com.melsatra.insta360.sdk.render.c.model;

public class SphereModel extends ModelManager {
}

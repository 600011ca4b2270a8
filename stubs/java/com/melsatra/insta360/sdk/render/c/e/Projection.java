// Stand-in base of the 360° renderer's scrambled-name projections d (normal), c (small star) and
// a_2 (fisheye) (the renderer is not rebuilt): the view's projection, drawn by no one.
package com.melsatra.insta360.sdk.render.c.e;

public abstract class Projection {
}

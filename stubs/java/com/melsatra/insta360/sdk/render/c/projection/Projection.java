// Stand-in base of the 360° renderer's projections NormalProjection, SmallStarProjection and
// FisheyeProjection (the renderer is not rebuilt): the view's projection, drawn by no one.
package com.melsatra.insta360.sdk.render.c.projection;

public abstract class Projection {
}

// Stand-in for a projection of the 360° renderer (the renderer is not rebuilt).
package com.melsatra.insta360.sdk.render.c.projection;

public class NormalProjection extends Projection {
}

// Stand-in for a projection of the 360° renderer (scrambled name; the renderer is not rebuilt).
package com.melsatra.insta360.sdk.render.c.e;

public class a_2 extends Projection {
}

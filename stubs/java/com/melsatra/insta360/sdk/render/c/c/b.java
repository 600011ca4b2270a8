// Stand-in for the 360° renderer's scrambled-name sphere model (the renderer is not rebuilt).
package com.melsatra.insta360.sdk.render.c.c;

public class b extends a_2 {
}

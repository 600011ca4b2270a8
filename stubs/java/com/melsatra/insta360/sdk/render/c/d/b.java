// Stand-in for the 360° renderer's scrambled-name texture loader (the renderer is not rebuilt).
package com.melsatra.insta360.sdk.render.c.d;

public class b {
}

// Stand-in for the 360° renderer's texture loader (the renderer is not rebuilt).
package com.melsatra.insta360.sdk.render.c.texture;

public class TextureLoader {
}

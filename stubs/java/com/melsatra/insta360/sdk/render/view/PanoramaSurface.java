// Stand-in for insta360's PanoramaSurface (the surface PanoramaView renders on); the SDK is not served.
// No native renderer draws here, so the render settings are taken and dropped.
package com.melsatra.insta360.sdk.render.view;

import android.graphics.Bitmap;

import com.melsatra.insta360.sdk.render.renderer.PanoramaRenderer;

public interface PanoramaSurface {
    void setDrawingCacheEnabled(boolean enabled);

    Bitmap getDrawingCache();

    default void setNonAutoRelease(boolean nonAutoRelease) {
    }

    default void setFrameRate(double frameRate) {
    }

    default void setRenderMode(int renderMode) {
    }

    default void setPanoramaRenderer(PanoramaRenderer renderer) {
    }
}

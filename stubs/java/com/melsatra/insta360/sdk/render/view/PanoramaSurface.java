// Stand-in for insta360's PanoramaSurface (the surface PanoramaView renders on); the SDK is not served.
package com.melsatra.insta360.sdk.render.view;

import android.graphics.Bitmap;

import com.melsatra.insta360.sdk.render.renderer.PanoramaRenderer;

public interface PanoramaSurface {
    void setDrawingCacheEnabled(boolean enabled);

    Bitmap getDrawingCache();

    void setNonAutoRelease(boolean nonAutoRelease);

    void setFrameRate(double frameRate);

    void setRenderMode(int renderMode);

    void setPanoramaRenderer(PanoramaRenderer renderer);
}

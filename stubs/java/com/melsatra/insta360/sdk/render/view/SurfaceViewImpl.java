// Stand-in for insta360's SurfaceViewImpl (the SDK is not served): a plain SurfaceView that keeps the settings; no native renderer draws on it.
package com.melsatra.insta360.sdk.render.view;

import android.content.Context;
import android.view.SurfaceView;

import com.melsatra.insta360.sdk.render.renderer.PanoramaRenderer;

public class SurfaceViewImpl extends SurfaceView implements PanoramaSurface {
    private boolean nonAutoRelease;
    private double frameRate;
    private int renderMode;
    private PanoramaRenderer renderer;

    public SurfaceViewImpl(Context context) {
        super(context);
    }

    @Override
    public void setNonAutoRelease(boolean nonAutoRelease) {
        this.nonAutoRelease = nonAutoRelease;
    }

    @Override
    public void setFrameRate(double frameRate) {
        this.frameRate = frameRate;
    }

    @Override
    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    @Override
    public void setPanoramaRenderer(PanoramaRenderer renderer) {
        this.renderer = renderer;
    }
}

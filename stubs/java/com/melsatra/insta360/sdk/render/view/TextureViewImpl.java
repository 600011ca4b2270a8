// Stand-in for insta360's TextureViewImpl (the SDK is not served): a plain TextureView that keeps the settings; no native renderer draws on it.
package com.melsatra.insta360.sdk.render.view;

import android.content.Context;
import android.view.TextureView;

import com.melsatra.insta360.sdk.render.renderer.PanoramaRenderer;

public class TextureViewImpl extends TextureView implements PanoramaSurface {
    private boolean nonAutoRelease;
    private double frameRate;
    private int renderMode;
    private PanoramaRenderer renderer;

    public TextureViewImpl(Context context) {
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

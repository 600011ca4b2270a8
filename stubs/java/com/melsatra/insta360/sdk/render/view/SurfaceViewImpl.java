// Stand-in for insta360's SurfaceViewImpl (the SDK is not served): a plain SurfaceView that PanoramaView shows.
package com.melsatra.insta360.sdk.render.view;

import android.content.Context;
import android.view.SurfaceView;

public class SurfaceViewImpl extends SurfaceView implements PanoramaSurface {
    public SurfaceViewImpl(Context context) {
        super(context);
    }
}

// Stand-in for insta360's PanoramaRenderer (a native GL panorama renderer; the SDK is not served): it draws nothing and takes the touches.
package com.melsatra.insta360.sdk.render.renderer;

import android.view.MotionEvent;

public class PanoramaRenderer {
    public void handleTouch(MotionEvent event) {
    }
}

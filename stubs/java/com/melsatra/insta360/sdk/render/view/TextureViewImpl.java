// Stand-in for insta360's TextureViewImpl (the SDK is not served): a plain TextureView that PanoramaView shows.
package com.melsatra.insta360.sdk.render.view;

import android.content.Context;
import android.view.TextureView;

public class TextureViewImpl extends TextureView implements PanoramaSurface {
    public TextureViewImpl(Context context) {
        super(context);
    }
}

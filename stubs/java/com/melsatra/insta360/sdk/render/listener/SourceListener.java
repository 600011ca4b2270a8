// Stand-in for the 360° renderer's source load listener (the renderer is not
// rebuilt): a loaded source, or the error of one that did not load.
package com.melsatra.insta360.sdk.render.listener;

import com.melsatra.insta360.arutils.error.SourceLoadError;
import com.melsatra.insta360.arutils.source.MediaSource;

public interface SourceListener {
    void onSourceLoaded(MediaSource source);

    void onSourceLoadError(SourceLoadError sourceError);
}

/*
 * Empty marker interface annotated as unstable Media3 API; it declares no members.
 */
package app.hls;

import androidx.media3.common.util.UnstableApi;

@UnstableApi
public interface HlsMarker {}

package app.hls;

import mediautil.MarkerAnnotation;

/**
 * Marker interface; it declares no members.
 */
@MarkerAnnotation
public interface HlsMarker {}

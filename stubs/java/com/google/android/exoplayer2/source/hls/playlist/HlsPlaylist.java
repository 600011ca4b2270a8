// Stand-in for ExoPlayer's HLS playlist (com.google.android.exoplayer:exoplayer-hls, not served):
// the base of the two playlist kinds, by the uri it was loaded from.
package com.google.android.exoplayer2.source.hls.playlist;

public abstract class HlsPlaylist {
    public final String baseUri;

    public HlsPlaylist(String baseUri) {
        this.baseUri = baseUri;
    }
}

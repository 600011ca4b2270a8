// Stand-in for ExoPlayer's HLS multivariant playlist (com.google.android.exoplayer:exoplayer-hls,
// not served): the list of the media playlists of one stream.
package com.google.android.exoplayer2.source.hls.playlist;

import android.net.Uri;

import java.util.List;

public final class HlsMultivariantPlaylist extends HlsPlaylist {
    public final List<Uri> mediaPlaylistUrls;

    public HlsMultivariantPlaylist(String baseUri, List<Uri> mediaPlaylistUrls) {
        super(baseUri);
        this.mediaPlaylistUrls = mediaPlaylistUrls;
    }
}

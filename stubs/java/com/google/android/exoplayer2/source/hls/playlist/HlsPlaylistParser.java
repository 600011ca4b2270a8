// Stand-in for ExoPlayer's HLS playlist parser (com.google.android.exoplayer:exoplayer-hls, not
// served): it reads no playlist text and refuses every stream.
package com.google.android.exoplayer2.source.hls.playlist;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.io.IOException;
import java.io.InputStream;

public final class HlsPlaylistParser implements ParsingLoadable.Parser<HlsPlaylist> {

    @Override
    public HlsPlaylist parse(Uri uri, InputStream inputStream) throws IOException {
        throw new IOException("the stand-in reads no HLS playlist: " + uri);
    }
}

// Stand-in for ExoPlayer's DataSpec (exoplayer-core, not served): the place of the data to read or
// write, a uri, the offset of the uri's data in the whole, a position in it, a length and a cache key.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import androidx.annotation.Nullable;

public final class DataSpec {
    public final Uri uri;
    public final long uriPositionOffset;
    public final long position;
    public final long length;
    @Nullable
    public final String key;

    public DataSpec(Uri uri, long position, long length, @Nullable String key) {
        this.uri = uri;
        this.uriPositionOffset = 0;
        this.position = position;
        this.length = length;
        this.key = key;
    }
}

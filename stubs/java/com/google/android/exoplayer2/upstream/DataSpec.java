// Stand-in for ExoPlayer's data spec (com.google.android.exoplayer:exoplayer-core, not served):
// a region of a resource to load or write, by uri, the offset of the uri's data in the whole, a
// position in it, a length (-1: to the end) and a cache key.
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

    public DataSpec(Uri uri) {
        this(uri, 0, -1);
    }

    public DataSpec(Uri uri, long position, long length) {
        this(uri, position, length, null);
    }

    public DataSpec(Uri uri, long position, long length, @Nullable String key) {
        this.uri = uri;
        this.uriPositionOffset = 0;
        this.position = position;
        this.length = length;
        this.key = key;
    }
}

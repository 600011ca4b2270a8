// Stand-in for ExoPlayer's data spec (com.google.android.exoplayer:exoplayer-core, not served):
// a region of a resource to load, by uri, position and length (-1: to the end).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DataSpec {
    public final Uri uri;
    public final long position;
    public final long length;

    public DataSpec(Uri uri) {
        this(uri, 0, -1);
    }

    public DataSpec(Uri uri, long position, long length) {
        this.uri = uri;
        this.position = position;
        this.length = length;
    }
}

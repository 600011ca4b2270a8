// Stand-in for ExoPlayer's cache data source (com.google.android.exoplayer:exoplayer-core, not
// served): only its factory, which downloaders are given.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSource {

    public static final class Factory implements DataSource.Factory {
    }
}

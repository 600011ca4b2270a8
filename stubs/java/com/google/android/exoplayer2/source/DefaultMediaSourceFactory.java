// Stand-in for ExoPlayer's media source factory (com.google.android.exoplayer:exoplayer-core, not
// served): turns media items into sources read through a data source factory.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultMediaSourceFactory {
    public DefaultMediaSourceFactory(DataSource.Factory dataSourceFactory) {
    }
}

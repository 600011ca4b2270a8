// Stand-in for ExoPlayer's segment downloader (com.google.android.exoplayer:exoplayer-core, not
// served): the base of a downloader of a segmented media. Only what subclasses call: the manifest
// is read from its uri (a plain URL read, no cache) and parsed by the given parser.
package com.google.android.exoplayer2.offline;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class SegmentDownloader<M> {

    /** One resource to download, and the media time it starts at. */
    public static class Segment {
        public final long startTimeUs;
        public final DataSpec dataSpec;

        public Segment(long startTimeUs, DataSpec dataSpec) {
            this.startTimeUs = startTimeUs;
            this.dataSpec = dataSpec;
        }
    }

    public final MediaItem mediaItem;
    public final ParsingLoadable.Parser<M> manifestParser;
    public final CacheDataSource.Factory cacheDataSourceFactory;
    public final Executor executor;

    public SegmentDownloader(MediaItem mediaItem, ParsingLoadable.Parser<M> manifestParser,
            CacheDataSource.Factory cacheDataSourceFactory, Executor executor) {
        this.mediaItem = mediaItem;
        this.manifestParser = manifestParser;
        this.cacheDataSourceFactory = cacheDataSourceFactory;
        this.executor = executor;
    }

    public M getManifest(DataSource dataSource, DataSpec dataSpec, boolean removing) throws IOException {
        try (InputStream in = new URL(dataSpec.uri.toString()).openStream()) {
            return manifestParser.parse(dataSpec.uri, in);
        }
    }

    public abstract List<Segment> getSegments(DataSource dataSource, M manifest, boolean removing)
            throws IOException, InterruptedException;

    public static DataSpec getCompressibleDataSpec(Uri uri) {
        return new DataSpec(uri);
    }
}

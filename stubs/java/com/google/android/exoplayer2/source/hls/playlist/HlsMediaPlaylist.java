// Stand-in for ExoPlayer's HLS media playlist (com.google.android.exoplayer:exoplayer-hls, not
// served): the segments of one media playlist and where each lies.
package com.google.android.exoplayer2.source.hls.playlist;

import java.util.List;

public final class HlsMediaPlaylist extends HlsPlaylist {
    public final long startTimeUs;
    public final List<Segment> segments;

    public HlsMediaPlaylist(String baseUri, long startTimeUs, List<Segment> segments) {
        super(baseUri);
        this.startTimeUs = startTimeUs;
        this.segments = segments;
    }

    public static final class Segment {
        public final String url;
        /** The segment that initializes this one, or null. */
        public final Segment initializationSegment;
        public final long relativeStartTimeUs;
        /** The key of the whole segment's encryption, or null. */
        public final String fullSegmentEncryptionKeyUri;
        public final long byteRangeOffset;
        public final long byteRangeLength;

        public Segment(String url, Segment initializationSegment, long relativeStartTimeUs,
                String fullSegmentEncryptionKeyUri, long byteRangeOffset, long byteRangeLength) {
            this.url = url;
            this.initializationSegment = initializationSegment;
            this.relativeStartTimeUs = relativeStartTimeUs;
            this.fullSegmentEncryptionKeyUri = fullSegmentEncryptionKeyUri;
            this.byteRangeOffset = byteRangeOffset;
            this.byteRangeLength = byteRangeLength;
        }
    }
}

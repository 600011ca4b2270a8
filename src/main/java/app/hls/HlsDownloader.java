/*
 * Builds the list of HLS downloads that the SegmentDownloader base class fetches or removes. Every
 * constructor funnels into the last one, which passes a MediaItem, a playlist parser, a cache data
 * source factory and an executor to the base class. getSegments expands a multivariant playlist
 * into its media playlists, or treats a media playlist as the only one. For each, it lists the
 * playlist file, loads it, and emits init segments, encryption keys and media segments through
 * addSegment. One key-URI set is shared across all playlists, so each key is downloaded once.
 */
package app.hls;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.offline.SegmentDownloader;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.UriUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

/** Downloads HLS streams. */
public final class HlsDownloader extends SegmentDownloader<HlsPlaylist> {

  /**
   * Deprecated form of the constructor below; it runs download work on the calling thread
   * (Runnable::run).
   */
  @Deprecated
  public HlsDownloader(
      Uri uri,
      List<StreamKey> streamKeys,
      CacheDataSource.Factory cacheDataSourceFactory) {
    this(uri, streamKeys, cacheDataSourceFactory, Runnable::run);
  }

  public HlsDownloader(
      MediaItem mediaItem, CacheDataSource.Factory cacheDataSourceFactory) {
    // Runs download work on the calling thread.
    this(mediaItem, cacheDataSourceFactory, Runnable::run);
  }

  @Deprecated
  public HlsDownloader(
      Uri uri,
      List<StreamKey> streamKeys,
      CacheDataSource.Factory cacheDataSourceFactory,
      Executor executor) {
    this(mediaItemOf(uri, streamKeys), cacheDataSourceFactory, executor);
  }

  /**
   * Wraps a bare URI and its stream keys in a MediaItem for the deprecated constructors.
   */
  private static MediaItem mediaItemOf(Uri uri, List<StreamKey> streamKeys) {
    return new MediaItem.Builder().setUri(uri).setStreamKeys(streamKeys).build();
  }

  public HlsDownloader(
      MediaItem mediaItem,
      CacheDataSource.Factory cacheDataSourceFactory,
      Executor executor) {
    // Uses the default HLS playlist parser.
    this(mediaItem, new HlsPlaylistParser(), cacheDataSourceFactory, executor);
  }

  public HlsDownloader(
      MediaItem mediaItem,
      ParsingLoadable.Parser<HlsPlaylist> manifestParser,
      CacheDataSource.Factory cacheDataSourceFactory,
      Executor executor) {
    super(mediaItem, manifestParser, cacheDataSourceFactory, executor);
  }

  @Override
  public List<Segment> getSegments(
      DataSource dataSource, HlsPlaylist playlist, boolean removing)
      throws IOException, InterruptedException {
    ArrayList<DataSpec> mediaPlaylistDataSpecs = new ArrayList<>();
    // A multivariant playlist contributes each of its media playlist URLs. A media playlist
    // contributes its own base URI as the single entry.
    if (playlist instanceof HlsMultivariantPlaylist) {
      HlsMultivariantPlaylist masterPlaylist = (HlsMultivariantPlaylist) playlist;
      addUris(masterPlaylist.mediaPlaylistUrls, mediaPlaylistDataSpecs);
    } else {
      mediaPlaylistDataSpecs.add(getCompressibleDataSpec(Uri.parse(playlist.baseUri)));
    }

    ArrayList<Segment> streams = new ArrayList<>();
    HashSet<Uri> seenEncryptionKeyUris = new HashSet<>();
    for (DataSpec mediaPlaylistDataSpec : mediaPlaylistDataSpecs) {
      // The playlist file is itself a download at start time 0. It is added before loading, so it
      // stays listed even when loading fails during removal.
      streams.add(new Segment(0, mediaPlaylistDataSpec));
      HlsMediaPlaylist mediaPlaylist;
      try {
        mediaPlaylist = (HlsMediaPlaylist) getManifest(dataSource, mediaPlaylistDataSpec, removing);
      } catch (IOException e) {
        // While removing, a playlist that cannot be loaded is skipped, and only its own entry
        // remains. While downloading, the error propagates.
        if (removing) {
          // Advance to the next media playlist.
          continue;
        } else {
          throw e;
        }
      }
      HlsMediaPlaylist.Segment lastInitSegment = null;
      List<HlsMediaPlaylist.Segment> segments = mediaPlaylist.segments;
      for (int i = 0; i < segments.size(); i++) {
        HlsMediaPlaylist.Segment segment = segments.get(i);
        HlsMediaPlaylist.Segment initSegment = segment.initializationSegment;
        // Compared by reference with the previous init segment, so a run of segments sharing one
        // adds it once. For example, init segments A, A, B, A add A, B, A.
        if (initSegment != null && initSegment != lastInitSegment) {
          lastInitSegment = initSegment;
          addSegment(mediaPlaylist, lastInitSegment, seenEncryptionKeyUris, streams);
        }
        addSegment(mediaPlaylist, segment, seenEncryptionKeyUris, streams);
      }
    }
    return streams;
  }

  public final void addUris(List<Uri> uris, List<DataSpec> dataSpecs) {
    for (int i = 0; i < uris.size(); i++) {
      dataSpecs.add(getCompressibleDataSpec(uris.get(i)));
    }
  }

  public final void addSegment(
      HlsMediaPlaylist mediaPlaylist,
      HlsMediaPlaylist.Segment segment,
      HashSet<Uri> seenEncryptionKeyUris,
      ArrayList<Segment> out) {
    String baseUri = mediaPlaylist.baseUri;
    // Start time is the playlist start plus the segment offset, e.g. 10_000_000 + 4_000_000 =
    // 14_000_000 µs. A key entry shares the time of its segment.
    long startTimeUs = mediaPlaylist.startTimeUs + segment.relativeStartTimeUs;
    String keyUri = segment.fullSegmentEncryptionKeyUri;
    if (keyUri != null) {
      Uri keyUri2 = UriUtil.resolveToUri(baseUri, keyUri);
      // HashSet.add returns false for a key URI already seen in any playlist. Each key is
      // therefore added once, just before the first segment that uses it.
      if (seenEncryptionKeyUris.add(keyUri2)) {
        out.add(new Segment(startTimeUs, getCompressibleDataSpec(keyUri2)));
      }
    }
    Uri segmentUri = UriUtil.resolveToUri(baseUri, segment.url);
    // The byte range limits the download to this segment's part of the resolved URI.
    DataSpec dataSpec = new DataSpec(segmentUri, segment.byteRangeOffset, segment.byteRangeLength);
    out.add(new Segment(startTimeUs, dataSpec));
  }
}

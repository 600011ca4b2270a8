package app.hls;

import android.net.Uri;

import androidx.profileinstaller.h_2;

import com.google.android.exoplayer2.f1_2;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.offline.f_2;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.source.hls.playlist.c_2;
import com.google.android.exoplayer2.upstream.a_2;
import com.google.android.exoplayer2.upstream.b_2;
import com.google.android.exoplayer2.upstream.k_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

import hlsplaylist.Playlist;

import mediautil.UriResolver;

/** Downloads HLS streams. */
public final class HlsDownloader extends f_2<Playlist> {

  /**
   * Deprecated form of the constructor below; it runs download work on the calling thread through
   * h_2(0).
   */
  @Deprecated
  public HlsDownloader(
      Uri uri,
      List<StreamKey> streamKeys,
      com.google.android.exoplayer2.upstream.cache.a_2.d_2 cacheDataSourceFactory) {
    this(uri, streamKeys, cacheDataSourceFactory, new h_2(0));
  }

  public HlsDownloader(
      f1_2 mediaItem, com.google.android.exoplayer2.upstream.cache.a_2.d_2 cacheDataSourceFactory) {
    this(mediaItem, cacheDataSourceFactory, new h_2(0));
  }

  @Deprecated
  public HlsDownloader(
      Uri uri,
      List<StreamKey> streamKeys,
      com.google.android.exoplayer2.upstream.cache.a_2.d_2 cacheDataSourceFactory,
      Executor executor) {
    this(mediaItemOf(uri, streamKeys), cacheDataSourceFactory, executor);
  }

  /**
   * Builds the media item from a bare uri and stream keys so that the deprecated constructors
   * share one path.
   */
  private static f1_2 mediaItemOf(Uri uri, List<StreamKey> streamKeys) {
    f1_2.c_2 builder = new f1_2.c_2();
    builder.b = uri;
    return builder.C(streamKeys).a();
  }

  public HlsDownloader(
      f1_2 mediaItem,
      com.google.android.exoplayer2.upstream.cache.a_2.d_2 cacheDataSourceFactory,
      Executor executor) {
    this(mediaItem, new HlsPlaylistParser(), cacheDataSourceFactory, executor);
  }

  public HlsDownloader(
      f1_2 mediaItem,
      k_2.a_2<Playlist> manifestParser,
      com.google.android.exoplayer2.upstream.cache.a_2.d_2 cacheDataSourceFactory,
      Executor executor) {
    super(mediaItem, manifestParser, cacheDataSourceFactory, executor);
  }

  /**
   * Lists every resource to cache: each media playlist, then any new key and init segment, then
   * each segment, in playlist order.
   */
  @Override
  public List<f_2.c_2> h(
      a_2 dataSource, Playlist playlist, boolean removing)
      throws IOException, InterruptedException {
    ArrayList<b_2> mediaPlaylistDataSpecs = new ArrayList<>();
    // A multivariant playlist contributes all of its listed media playlists; any other playlist is
    // downloaded as its own media playlist.
    if (playlist instanceof com.google.android.exoplayer2.source.hls.playlist.b_2) {
      com.google.android.exoplayer2.source.hls.playlist.b_2 masterPlaylist =
          (com.google.android.exoplayer2.source.hls.playlist.b_2) playlist;
      addUris(masterPlaylist.d, mediaPlaylistDataSpecs);
    } else {
      mediaPlaylistDataSpecs.add(f(Uri.parse(playlist.baseUri)));
    }

    ArrayList<f_2.c_2> streams = new ArrayList<>();
    HashSet<Uri> seenEncryptionKeyUris = new HashSet<>();
    for (b_2 mediaPlaylistDataSpec : mediaPlaylistDataSpecs) {
      // The playlist itself is added with start time 0 before it is parsed, so it is listed even
      // if loading it fails while removing.
      streams.add(new f_2.c_2(0, mediaPlaylistDataSpec));
      c_2 mediaPlaylist;
      try {
        mediaPlaylist = (c_2) g(dataSource, mediaPlaylistDataSpec, removing);
      } catch (IOException e) {
        // When removing, an unreadable playlist is skipped so the segments of the other playlists
        // are still removed.
        if (removing) {
          // Advance to the next media playlist.
          continue;
        } else {
          throw e;
        }
      }
      // Init segments are compared by reference, so a run of segments sharing one init segment
      // adds it only once.
      c_2.e_2 lastInitSegment = null;
      List<c_2.e_2> segments = mediaPlaylist.p;
      for (int i = 0; i < segments.size(); i++) {
        c_2.e_2 segment = segments.get(i);
        c_2.e_2 initSegment = segment.d;
        // The init segment goes ahead of the segment it prepares, keeping the output in playback
        // order.
        if (initSegment != null && initSegment != lastInitSegment) {
          lastInitSegment = initSegment;
          addSegment(mediaPlaylist, lastInitSegment, seenEncryptionKeyUris, streams);
        }
        addSegment(mediaPlaylist, segment, seenEncryptionKeyUris, streams);
      }
    }
    return streams;
  }

  public final void addUris(List<Uri> uris, List<b_2> dataSpecs) {
    for (int i = 0; i < uris.size(); i++) {
      dataSpecs.add(f(uris.get(i)));
    }
  }

  /**
   * Appends the segment, preceded by its key uri the first time that resolved key is seen in this
   * call.
   */
  public final void addSegment(
      c_2 mediaPlaylist,
      c_2.e_2 segment,
      HashSet<Uri> seenEncryptionKeyUris,
      ArrayList<f_2.c_2> out) {
    String baseUri = mediaPlaylist.baseUri;
    // Offsets are in microseconds. For example, a playlist start of 10,000,000 plus a segment
    // offset of 4,000,000 gives 14,000,000.
    long startTimeUs = mediaPlaylist.f + segment.g;
    String keyUri = segment.u;
    if (keyUri != null) {
      Uri keyUri2 = UriResolver.resolve(baseUri, keyUri);
      // HashSet.add returns false for a repeat, so a key shared by many segments is downloaded
      // once.
      if (seenEncryptionKeyUris.add(keyUri2)) {
        out.add(new f_2.c_2(startTimeUs, f(keyUri2)));
      }
    }
    Uri segmentUri = UriResolver.resolve(baseUri, segment.c);
    // The data spec carries the segment's own byte range fields, so sub-range segments fetch only
    // their part.
    b_2 dataSpec = new b_2(segmentUri, segment.w, segment.x);
    out.add(new f_2.c_2(startTimeUs, dataSpec));
  }
}

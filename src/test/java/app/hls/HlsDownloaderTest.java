package app.hls;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.SegmentDownloader;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist.Segment;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What an HLS download fetches, in order: each media playlist, then its keys and init segments once each, then its segments. */
@RunWith(RobolectricTestRunner.class)
public class HlsDownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsPlaylistsKeysInitSegmentsAndSegments() throws Exception {
        String low = folder.newFile("low.m3u8").toURI().toString();
        String high = folder.newFile("high.m3u8").toURI().toString();
        Segment init = new Segment("init.mp4", null, 0, null, 0, -1);
        Map<String, HlsPlaylist> playlists = new HashMap<>();
        playlists.put(low, new HlsMediaPlaylist(low, 10_000_000, Arrays.asList(
                new Segment("a.ts", init, 0, "k1.key", 0, 100),
                new Segment("b.ts", init, 4_000_000, "k1.key", 100, 100))));
        playlists.put(high, new HlsMediaPlaylist(high, 0, Arrays.asList(
                new Segment("c.ts", null, 0, null, 0, -1))));
        HlsDownloader downloader = new HlsDownloader(new MediaItem.Builder().setUri(Uri.parse("https://v.example/m.m3u8")).build(),
                (uri, in) -> playlists.get(uri.toString()), new CacheDataSource.Factory(), Runnable::run);

        HlsMultivariantPlaylist master = new HlsMultivariantPlaylist("https://v.example/m.m3u8",
                Arrays.asList(Uri.parse(low), Uri.parse(high)));
        List<SegmentDownloader.Segment> segments = downloader.getSegments(null, master, false);

        String base = new File(folder.getRoot(), "").toURI().toString();
        String[] uris = new String[segments.size()];
        for (int i = 0; i < uris.length; i++) {
            uris[i] = segments.get(i).dataSpec.uri.toString().replace(base, "");
        }
        assertEquals(Arrays.asList("low.m3u8", "init.mp4", "k1.key", "a.ts", "b.ts", "high.m3u8", "c.ts"), Arrays.asList(uris));
        // b.ts starts 4 s after the playlist's start, and reads its own byte range
        assertEquals(14_000_000, segments.get(4).startTimeUs);
        assertEquals(100, segments.get(4).dataSpec.position);
    }
}

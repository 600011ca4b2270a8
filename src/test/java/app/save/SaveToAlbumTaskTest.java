package app.save;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.MediaVideoBean;
import com.yixia.module.common.bean.VideoSourceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import stubserver.ApiServer;

/** The task downloads the chosen source from the server and writes it into the album. */
@RunWith(RobolectricTestRunner.class)
public class SaveToAlbumTaskTest {

    private static final byte[] CLIP = "the clip's bytes".getBytes(StandardCharsets.UTF_8);
    private ApiServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    /** The album as the media store: it takes each insert; the stream to it is the test's. */
    public static class Album extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) { return null; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        server.newLayer().apks.put("clip.mp4", CLIP);
        Robolectric.setupContentProvider(Album.class, "media");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chosenSourceIsDownloadedIntoTheAlbum() throws Exception {
        VideoSourceBean low = new VideoSourceBean();
        low.url = server.url() + "/apk/missing.mp4";
        VideoSourceBean high = new VideoSourceBean();
        high.url = server.url() + "/apk/clip.mp4?sign=1";
        ContentMediaVideoBean media = new ContentMediaVideoBean();
        media.mediaId = "m1";
        media.videoInfo = new MediaVideoBean();
        media.videoInfo.sources = new ArrayList<>();
        media.videoInfo.sources.add(low);
        media.videoInfo.sources.add(high);

        ByteArrayOutputStream album = new ByteArrayOutputStream();
        Uri entry = Uri.withAppendedPath(
                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), "1");
        shadowOf(app.getContentResolver()).registerOutputStream(entry, album);
        new SaveToAlbumTask(app, 1, media).run();
        for (int i = 0; i < 100 && album.size() < CLIP.length; i++) {
            Thread.sleep(50);
        }

        assertArrayEquals(CLIP, album.toByteArray());
    }
}

package com.lorleria.muse.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.lorleria.muse.R;
import com.lorleria.muse.net.data.MusicListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/**
 * Sharing a made video first uploads it and its thumbnail to the object store, at the paths the
 * server's upload token gives (the server keeps the objects and serves them back), then registers
 * the batch.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareVideoTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        screens.close();
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void aShareUploadsTheVideoAndItsThumbnailToTheGivenPaths() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mv.mp4");
        Files.write(video.toPath(), "frames".getBytes(StandardCharsets.UTF_8));
        // the device's player and decoder: a 3 s video, its frame at 1.5 s
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "180");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addFrame(source, 1500000, Bitmap.createBitmap(180, 320, Bitmap.Config.ARGB_8888));
        MusicListItem music = new MusicListItem();
        music.setMusicid(101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MVVideoShareActivity.class)
                .putExtra("VIDEOPATH", video.getPath()).putExtra("MUSICITEMINFO", music);
        MVVideoShareActivity share = screens.open(MVVideoShareActivity.class, intent);

        share.findViewById(R.id.activity_share_share_weichat_btn).performClick();
        for (int i = 0; i < 200 && !server.requests().contains("POST /muse/notification.json"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertArrayEquals("frames".getBytes(StandardCharsets.UTF_8), get("/muse/1/mv.mp4"));
        byte[] thumb = get("/muse/1/thumb.jpg");
        assertEquals(320, android.graphics.BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getHeight());
    }

    private byte[] get(String path) throws IOException {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return in.readAllBytes();
        }
    }
}

package com.yixia.upload.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import com.yixia.upload.UserSession;
import com.yixia.upload.provider.UploaderProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubserver.ApiServer;
import stubserver.Store;

/** A recording handed to UploaderService is uploaded to the server, which keeps it, and its row ends done. */
@RunWith(RobolectricTestRunner.class)
public class UploaderServiceTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void uploadIsStoredOnTheServer() throws Exception {
        Robolectric.setupContentProvider(UploaderProvider.class, "com.yixia.videoeditor");
        UserSession.setUploadNetworkMode(1);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File video = new File(dir, "v1.mp4");
        File cover = new File(dir, "v1.jpg");
        Files.write(video.toPath(), new byte[300 * 1024]);
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploaderService.class)
                .putExtra("dotype", 0).putExtra("key", "k1").putExtra("videoPath", video.getPath())
                .putExtra("coverPath", cover.getPath()).putExtra("duration", 10).putExtra("title", "my clip");
        Robolectric.buildService(UploaderService.class, intent).create().startCommand(0, 1);

        Store.Video stored = null;
        for (int i = 0; i < 100 && stored == null; i++) {
            Thread.sleep(100);
            for (Store.Video v : server.store().videos) {
                if ("my clip".equals(v.title)) {
                    stored = v;
                }
            }
        }
        assertTrue(stored != null);
        Thread.sleep(300);
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(UploaderProvider.contentUri,
                new String[]{"status", "upload_scid"}, "_data=?", new String[]{video.getPath()}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(0, c.getInt(0));
            assertEquals(stored.scid, c.getString(1));
        }
    }
}

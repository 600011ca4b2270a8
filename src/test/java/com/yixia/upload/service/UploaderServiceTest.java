package com.yixia.upload.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.yixia.upload.UserSession;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.util.UploadReceiverFactory;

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

/** A recording handed to UploaderService (through UploadReceiverFactory, as the drafts screen does) is uploaded to the server, which keeps it, and its row ends done. */
@RunWith(RobolectricTestRunner.class)
public class UploaderServiceTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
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
        new UploadReceiverFactory().upload(RuntimeEnvironment.getApplication(), "k1", video.getPath(), cover.getPath(),
                10, "u1", 0, null, null, null, "my clip", false, null, null, 480, 480, "", "", false, "");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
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

    @Test
    public void refusedUploadLeavesTheRowFailed() throws Exception {
        Robolectric.setupContentProvider(UploaderProvider.class, "com.yixia.videoeditor");
        UserSession.setUploadNetworkMode(1);
        server.failWith(500);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File video = new File(dir, "v2.mp4");
        File cover = new File(dir, "v2.jpg");
        Files.write(video.toPath(), new byte[1024]);
        Files.write(cover.toPath(), new byte[]{1});
        new UploadReceiverFactory().upload(RuntimeEnvironment.getApplication(), "k2", video.getPath(), cover.getPath(),
                5, "u1", 0, null, null, null, "bad clip", false, null, null, 480, 480, "", "", false, "");
        Robolectric.buildService(UploaderService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);

        int status = -1;
        for (int i = 0; i < 100 && status != 3; i++) {
            Thread.sleep(100);
            try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(UploaderProvider.contentUri,
                    new String[]{"status"}, "_data=?", new String[]{video.getPath()}, null)) {
                if (c.moveToFirst()) {
                    status = c.getInt(0);
                }
            }
        }
        assertEquals(3, status);
        assertTrue(server.store().videos.stream().noneMatch(v -> "bad clip".equals(v.title)));
    }
}

package com.yixia.vdownload.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;

import com.yixia.vdownload.provider.DownloaderProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.ApiServer;

/** A download handed to DownloaderService is fetched from the server into the given folder and its row ends done. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderServiceTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        Robolectric.setupContentProvider(DownloaderProvider.class, "com.yixia.videoeditor.downloader");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private int download(String url, File dir) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloaderService.class)
                .putExtra("dotype", 0).putExtra("action", "music").putExtra("themeDownloadUrl", url)
                .putExtra("url", url).putExtra("fileName", "theme.zip").putExtra("fileDirectory", dir.getPath())
                .putExtra("title", "theme");
        Robolectric.buildService(DownloaderService.class, intent).create().startCommand(0, 1);
        int status = -1;
        for (int i = 0; i < 100 && (status < 0 || status == 1 || status == 4); i++) {
            Thread.sleep(50);
            try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(DownloaderProvider.contentUri,
                    new String[]{"status"}, "url=?", new String[]{url}, null)) {
                if (c.moveToFirst()) {
                    status = c.getInt(0);
                }
            }
        }
        return status;
    }

    @Test
    public void downloadLandsInStorage() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "themes");
        assertEquals(0, download(server.url() + "/video/v2001.mp4", dir));
        assertEquals("video v2001", new String(Files.readAllBytes(new File(dir, "theme.zip").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void missingFileLeavesTheRowInterrupted() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "themes2");
        assertEquals(2, download(server.url() + "/video/none.mp4", dir));
        assertEquals(false, new File(dir, "theme.zip").exists());
    }
}

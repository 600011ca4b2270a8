package com.yixia.vdownload.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import com.yixia.vdownload.provider.DownloaderProvider;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.ui.record.theme.ThemeFragment;
import com.yixia.videoeditor.ui.record.theme.ThemeListActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubserver.ApiServer;

/** A theme store tap starts DownloaderService, which fetches the zip from the server, unpacks it and tells the screen. */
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

    /**
     * Runs a step that lets the main looper run while the service's thread may be sending, then the looper until it
     * is empty. Robolectric hands a receiver the pending result of its last posted ordered broadcast, so two posted
     * by the service's thread before the looper runs finish one result twice (each is heard).
     */
    private static void whileTheServiceSends(Runnable step) {
        for (Runnable run = step; run != null; ) {
            try {
                run.run();
                run = null;
            } catch (IllegalStateException twice) {
                assertEquals("Broadcast already finished", twice.getMessage());
                run = shadowOf(Looper.getMainLooper())::idle;
            }
        }
    }

    private int download(String url, File dir) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloaderService.class)
                .putExtra("dotype", 0).putExtra("action", "music").putExtra("themeDownloadUrl", url)
                .putExtra("url", url).putExtra("fileName", "theme.zip").putExtra("fileDirectory", dir.getPath())
                .putExtra("title", "theme");
        whileTheServiceSends(() -> Robolectric.buildService(DownloaderService.class, intent).create().startCommand(0, 1));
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
    public void aThemeStoreTapDownloadsTheThemeThroughTheServiceAndTheScreenHearsIt() throws Exception {
        System.setProperty("api.server", server.url());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ThemeListActivity2.class).putExtra("type", 15);
        ActivityController<ThemeListActivity2> screen = Robolectric.buildActivity(ThemeListActivity2.class, start).setup();
        ThemeFragment page = new ThemeFragment(1, "61");
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.loadRemoteThemes();
        for (int i = 0; i < 200 && page.getCount() != 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        ListView list = (ListView) page.getView().findViewById(android.R.id.list);
        page.getView(0, null, list).findViewById(R.id.imgProgress1).performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        whileTheServiceSends(() -> Robolectric.buildService(DownloaderService.class, started).create().startCommand(0, 1));
        for (int i = 0; i < 200 && !screen.get().downloadedThemes.containsKey("old_film"); i++) {
            Thread.sleep(20);
            whileTheServiceSends(shadowOf(Looper.getMainLooper())::idle);
        }
        File folder = new File(VideoApplication.getInstance().getThemeDir(), "Downloads/old_film");
        assertEquals(folder.getPath(), screen.get().downloadedThemes.get("old_film").themeFolder);
        assertTrue(new File(folder, "old_film.json").exists());
        assertTrue(server.requests().contains("GET /record/old_film.zip"));
        whileTheServiceSends(screen::pause);
        whileTheServiceSends(screen::stop);
        whileTheServiceSends(screen::destroy);
        System.clearProperty("api.server");
    }

    @Test
    public void missingFileLeavesTheRowInterrupted() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "themes2");
        assertEquals(2, download(server.url() + "/video/none.mp4", dir));
        assertEquals(false, new File(dir, "theme.zip").exists());
    }
}

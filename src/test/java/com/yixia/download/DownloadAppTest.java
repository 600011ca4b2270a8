package com.yixia.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.ApiServer;

/** A download lands under its name in the folder; a missing file ends in onFailed and leaves nothing. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAppTest {

    private ApiServer server;
    private String done;
    private String failed;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private File download(String path) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "apps");
        DownloadApp app = DownloadApp.newInstance(RuntimeEnvironment.getApplication())
                .setListener(new Downloader.DownloadListener() {
                    @Override
                    public void onProgress(String requestTag, long d, long total) {
                    }

                    @Override
                    public void onSuccess(String requestTag, String filePath) {
                        done = filePath;
                    }

                    @Override
                    public void onFailed(String requestTag, String error) {
                        failed = error;
                    }
                });
        assertTrue(app.download(server.url() + path, dir.getPath(), "app.apk", "t1", 0));
        for (int i = 0; i < 200 && done == null && failed == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new File(dir, "app.apk");
    }

    @Test
    public void theFileLandsUnderItsName() throws Exception {
        File file = download("/video/v2001.mp4");
        assertEquals(file.getAbsolutePath(), done);
        assertTrue(file.length() > 0);
    }

    @Test
    public void aMissingFileFails() throws Exception {
        File file = download("/video/none.mp4");
        assertNotNull(failed);
        assertFalse(file.exists());
    }
}

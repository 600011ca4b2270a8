package com.yixia.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yixia.sdk.download.DownloadEvent;
import com.yixia.sdk.download.DownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.ApiServer;

/** Once the ad manager is set up, an ad picture lands in the SDK's media cache. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void initReadiesTheMediaCache() throws Exception {
        AdManager.getAdManager().init(RuntimeEnvironment.getApplication());
        assertNotNull(AdManager.getAdManager().getDbManager());
        String[] path = new String[1];
        DownloadManager.getInstance().download(DownloadManager.DownloadType.IMG, "http://ads.example/sdkad/9101.png",
                new DownloadManager.DownloadListener() {
                    @Override
                    public void onDownloadError(DownloadEvent.DownloadError e) {
                        path[0] = "";
                    }

                    @Override
                    public void onDownloadSuccess(DownloadEvent.DownloadSuccess s) {
                        path[0] = s.path;
                    }
                });
        for (int i = 0; i < 200 && path[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(path[0], new File(path[0]).length() > 0);
    }
}

package com.growingio.android.sdk.gtouch.widget.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebResourceResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;

/**
 * A preloaded picture lands in the disk cache; the web view's later request for it is answered
 * from there without a second fetch.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheWebViewClientTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        CacheWebViewClient.initCache(Files.createTempDirectory("webcache").toFile());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void preloadedPictureIsServedFromTheCache() throws Exception {
        String url = server.url() + "/sdkad/banner.png";
        CacheWebViewClient.preload(Collections.singleton(url));
        CacheWebViewClient.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        Iterator<String> cached = CacheWebViewClient.getCache().urls();
        assertEquals(url, cached.next());

        WebResourceResponse response = new CacheWebViewClient().shouldInterceptRequest(null, url);

        assertEquals("image/png", response.getMimeType());
        assertTrue(response.getData().read() >= 0);
        assertEquals(1, Collections.frequency(server.requests(), "GET /sdkad/banner.png"));
    }

    @Test
    public void aPageWithoutKnownExtensionIsLeftToTheWebView() {
        assertNull(new CacheWebViewClient().shouldInterceptRequest(null, server.url() + "/m/page?a=b"));
        assertEquals("png", CacheWebViewClient.getExtension("http://h/a/pic.PNG?x=1#top"));
    }
}

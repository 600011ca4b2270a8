package com.yixia.videoeditor.commom.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.yixia.videoeditor.commom.api.ApiClient;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The service as the Application starts it: queues downloads and passes network changes on. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {

    @After
    public void clearServer() {
        System.clearProperty(ApiClient.API_SERVER_PROPERTY);
    }

    @Test
    public void downloadsAQueuedFileAndReportsLostNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = null;
        for (Intent started : Shadows.shadowOf(app).getAllStartedServices()) {
            if (started.getComponent() != null && DownLoadService.class.getName().equals(started.getComponent().getClassName())) {
                start = started;
            }
        }
        assertNotNull(start);
        DownLoadService service = Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1).get();
        assertSame(service, DownLoadService.getInstance(app));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] body = "video-bytes".getBytes(StandardCharsets.UTF_8);
        server.createContext("/files/a.mp4", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            System.setProperty(ApiClient.API_SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
            CountDownLatch done = new CountDownLatch(1);
            service.addDownload(new DownloadCallback() {
                public void onStart(DownloadInfo info) { }
                public void onProgress(DownloadInfo info, int progress) { }
                public void onComplete(DownloadInfo info) { done.countDown(); }
                public void onError(DownloadInfo info, String message) { done.countDown(); }
            }, 2, "cache");
            File target = new File(app.getCacheDir(), "a.mp4");
            DownloadInfo info = new DownloadInfo("f", "https://cdn.videoapp.example/files/a.mp4", target.getPath(), "a");
            service.addDownloadInfo(info, "cache");
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals(DownloadQueue.STATUS_COMPLETE, info.getStatus());
            assertEquals("video-bytes", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
            // The queue lets the finished item go just after it reports it.
            for (int i = 0; i < 100 && service.getQueueSize("cache") > 0; i++) {
                Thread.sleep(20);
            }
            assertEquals(0, service.getQueueSize("cache"));
        } finally {
            server.stop(0);
        }

        List<String> events = new ArrayList<>();
        service.setDownloadListener(new DownloadStateListener() {
            public void onNetworkDisconnected() { events.add("disconnected"); }
            public void onMobileConnected() { events.add("mobile"); }
            public void onOtherNetworkConnected() { events.add("other"); }
        });
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(List.of("disconnected"), events);
    }
}

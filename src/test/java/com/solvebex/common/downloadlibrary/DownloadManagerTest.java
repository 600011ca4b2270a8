package com.solvebex.common.downloadlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.ApiServer;

/** A file the server keeps (an earlier upload) is downloaded into the app's storage. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void downloadsAStoredFileIntoCache() throws Exception {
        byte[] video = new byte[5000];
        video[7] = 42;
        MultipartBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("video", "a.mp4", RequestBody.create(MediaType.parse("video/mp4"), video))
                .addFormDataPart("cover", "a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1}))
                .build();
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(server.url() + "/m/upload.json").post(upload).build()).execute()) {
            assertTrue(r.isSuccessful());
        }

        DownloadManager manager = DownloadManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        final String[] path = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        manager.AddTask(server.url() + "/upload/up1.mp4", ".mp4", new DownloadListener() {
            @Override
            public void OnProgressSize(long hasDownLoad, long total, String strUrl) {
            }

            @Override
            public void OnSuccess(String strUrl, String strfilepath) {
                path[0] = strfilepath;
                done.countDown();
            }

            @Override
            public void OnFailed(String strUrl) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertArrayEquals(video, Files.readAllBytes(new File(path[0]).toPath()));
    }

    @Test
    public void aFileTheServerDoesNotHaveIsAFailedDownload() throws Exception {
        DownloadManager manager = DownloadManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        final String[] result = new String[1];
        final CountDownLatch[] done = {new CountDownLatch(1)};
        DownloadListener listener = new DownloadListener() {
            @Override
            public void OnProgressSize(long hasDownLoad, long total, String strUrl) {
            }

            @Override
            public void OnSuccess(String strUrl, String strfilepath) {
                result[0] = "success";
                done[0].countDown();
            }

            @Override
            public void OnFailed(String strUrl) {
                result[0] = "failed";
                done[0].countDown();
            }
        };
        manager.AddTask(server.url() + "/upload/none.mp4", ".mp4", listener);
        assertTrue(done[0].await(10, TimeUnit.SECONDS));
        assertEquals("failed", result[0]);
        // Added again, the failed task is asked for anew, not left waiting on the old one.
        done[0] = new CountDownLatch(1);
        manager.AddTask(server.url() + "/upload/none.mp4", ".mp4", listener);
        assertTrue(done[0].await(10, TimeUnit.SECONDS));
    }
}

package com.yixia.camera.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yixia.camera.upload.model.PutObjectRequest;
import com.yixia.camera.upload.model.UploadIdResult;
import com.yixia.camera.upload.model.UploadPartMergeResult;
import com.yixia.camera.upload.model.UploadPartRequest;
import com.yixia.camera.upload.model.UploadPartRequestResult;
import com.yixia.camera.upload.model.UploadPartResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import stubserver.ApiServer;

/** The camera SDK's uploader sends a video in parts; the server joins them once it is told the upload is done. */
@RunWith(RobolectricTestRunner.class)
public class YixiaS3ClientTest {

    private ApiServer server;

    @After
    public void stopServer() {
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void aVideoSentInTwoPartsArrivesWhole() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        File video = File.createTempFile("take", ".mp4");
        byte[] bytes = new byte[300000];
        new Random(7).nextBytes(bytes);
        Files.write(video.toPath(), bytes);
        YixiaS3Client s3 = new YixiaS3Client();

        UploadIdResult upload = s3.getUploadId(new PutObjectRequest("k1", video.getPath(), 0), "video/mp4");
        assertTrue(upload.ok());
        assertFalse(s3.mergeUploadParts(upload.scid, 0, bytes.length, 1).ok()); // nothing sent yet
        long[][] parts = {{1, 0, 200000}, {2, 200000, 100000}};
        for (long[] p : parts) {
            UploadPartRequestResult where = s3.getUploadPartInfo(upload.scid, (int) p[0]);
            UploadPartRequest part = new UploadPartRequest().withUploadId(where.uploadId).withPartNumber((int) p[0])
                    .withFile(video.getPath()).withFileOffset(p[1]).withPartSize(p[2]);
            UploadPartResult sent = s3.putUploadPart(where, part, "video/mp4");
            assertTrue(sent.ok());
        }
        UploadPartMergeResult merged = s3.mergeUploadParts(upload.scid, 0, bytes.length, 1);

        assertTrue(merged.ok());
        assertEquals(upload.scid, merged.scid);
        assertArrayEquals(bytes, server.camera().video(upload.scid));
    }
}

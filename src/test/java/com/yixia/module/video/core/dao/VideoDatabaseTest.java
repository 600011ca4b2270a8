package com.yixia.module.video.core.dao;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.download.CacheItem;
import app.download.PlayRecord;

/** play.db opens through Room; what its DAOs store a later instance reads back. */
@RunWith(RobolectricTestRunner.class)
public class VideoDatabaseTest {

    @Test
    public void daosStoreRowsThatANewInstanceReads() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<Object[]> read = new AtomicReference<>();
        // The callers use the database off the main thread, as Room requires.
        Thread worker = new Thread(() -> {
            PlayRecord record = new PlayRecord("http://x/v1.mp4", 1200, 9000);
            try (VideoDatabase db = VideoDatabase.getDatabase(context)) {
                db.getCacheDao().insert(record);
                db.getAuxiliaryDao().insert(new CacheItem("v1", "hd", 1, 2, "http://x/v1.mp4", "/c/v1", 0, 100, null, 5L));
            }
            try (VideoDatabase db = VideoDatabase.getDatabase(context)) {
                read.set(new Object[]{db.getCacheDao().getProgress(record.hashKey),
                        db.getCacheDao().getById(record.hashKey).path, db.getAuxiliaryDao().queryStatus("v1", "hd")});
            }
        });
        worker.start();
        worker.join();
        assertEquals(1200L, read.get()[0]);
        assertEquals("http://x/v1.mp4", read.get()[1]);
        assertEquals(2, read.get()[2]);
    }
}

package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.yixia.module.video.core.dao.VideoDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadDaoImplTest {

    /** A Room database over the file VideoDatabase creates (play.db, version 2). */
    public abstract static class Db extends RoomDatabase {
    }

    private Db db;

    @Before
    public void open() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VideoDatabase.getDatabase(context).getOpenHelper().getWritableDatabase().close();
        db = Room.databaseBuilder(context, Db.class, "play.db").allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void recordsAndCacheRowsAreStoredAndReadBack() {
        PlayDao plays = new PlayDaoImpl(db);
        PlayRecord record = new PlayRecord("v1", 500, 9000);
        plays.insert(record);
        assertEquals(500, plays.getProgress(record.hashKey));
        assertEquals("v1", plays.getById(record.hashKey).path);
        plays.deleteById(record.hashKey);
        assertNull(plays.getById(record.hashKey));

        CacheDao cache = new CacheDaoImpl(db);
        cache.insert(new CacheItem("v1", "hd", 1, 2, "http://x/v1", "/c/v1", 0, 100, null, 5L),
                new CacheItem("v2", "hd", 1, 0, "http://x/v2", "/c/v2", 0, 100, null, 6L));
        assertEquals(1, cache.updateProgress("v1", "hd", 40, 100));
        List<CacheItem> active = cache.queryAllActive().blockingFirst();
        assertEquals(1, active.size());
        assertEquals(40, active.get(0).progress);
        assertEquals(1, cache.count("v1", "http://x/v1"));
        assertEquals(0, cache.queryStatus("v3", "hd"));
    }

    @Test
    public void aPlayRecordReadBackKeepsItsKey() {
        PlayDao plays = new PlayDaoImpl(db);
        PlayRecord record = new PlayRecord("v1", 500, 9000);
        plays.insert(record);
        PlayRecord read = plays.getById(record.hashKey);
        assertEquals(record.hashKey, read.hashKey);
        assertEquals(500, read.progress);
        assertEquals(9000, read.duration);
    }

    @Test
    public void insertingAnExistingIdAndClarityFails() {
        CacheDao cache = new CacheDaoImpl(db);
        cache.insert(new CacheItem("v1", "hd", 1, 2, "u", "p", 0, 0, null, 1L));
        try {
            cache.insert(new CacheItem("v1", "hd", 1, 100, "u", "p", 0, 0, null, 2L));
            fail();
        } catch (SQLiteConstraintException expected) {
            assertEquals(2, cache.queryStatus("v1", "hd"));
        }
    }
}

package com.yixia.module.video.core.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.Closeable;

import io.reactivex.rxjava3.core.Flowable;

import java.util.ArrayList;
import java.util.List;

import app.download.CacheDao;
import app.download.CacheItem;
import app.download.PlayDao;
import app.download.PlayRecord;

/**
 * The player's store "play.db" over the platform's SQLite, in place of the first commit's Room
 * database (unbuilt/…/dao/VideoDatabase.kt, whose generated code needs Room's processing): the
 * same two tables at schema version 2, and the play records' DAO with its values as parameters.
 */
public class VideoDatabase extends SQLiteOpenHelper implements Closeable {

    private VideoDatabase(Context context) {
        super(context, "play.db", null, 2);
    }

    /**
     * Opens a new instance on every call; callers close it themselves.
     */
    public static VideoDatabase getDatabase(Context context) {
        return new VideoDatabase(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `play` (`id` TEXT NOT NULL, `path` TEXT, `progress` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        onUpgrade(db, 1, 2);
    }

    /**
     * Version 2 adds the cache table, keyed by (id, clarity).
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `cache` (`id` TEXT NOT NULL, `clarity` TEXT NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `url` TEXT, `path` TEXT, `progress` INTEGER NOT NULL, `size` INTEGER NOT NULL, `ext` TEXT, `create_time` INTEGER, PRIMARY KEY(`id`, `clarity`))");
    }

    public PlayDao getCacheDao() {
        return new PlayDao() {
            @Override
            public long getProgress(String id) {
                PlayRecord record = getById(id);
                return record == null ? 0 : record.progress;
            }

            @Override
            public void insert(PlayRecord... playRecords) {
                SQLiteDatabase db = getWritableDatabase();
                for (PlayRecord record : playRecords) {
                    ContentValues values = new ContentValues();
                    values.put("id", record.hashKey);
                    values.put("path", record.path);
                    values.put("progress", record.progress);
                    values.put("duration", record.duration);
                    values.put("update_time", record.updateTime);
                    db.insertWithOnConflict("play", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }

            @Override
            public void deleteById(String id) {
                getWritableDatabase().execSQL("DELETE FROM play WHERE id = ?", new Object[]{id});
            }

            @Override
            public void clear() {
                getWritableDatabase().execSQL("DELETE FROM play");
            }

            @Override
            public PlayRecord getById(String id) {
                try (Cursor c = getReadableDatabase().rawQuery("SELECT * FROM play WHERE id = ?", new String[]{id})) {
                    if (!c.moveToFirst()) return null;
                    PlayRecord record = new PlayRecord(c.getString(c.getColumnIndexOrThrow("path")),
                            c.getLong(c.getColumnIndexOrThrow("progress")), c.getLong(c.getColumnIndexOrThrow("duration")));
                    record.hashKey = c.getString(c.getColumnIndexOrThrow("id"));
                    record.updateTime = c.getLong(c.getColumnIndexOrThrow("update_time"));
                    return record;
                }
            }
        };
    }

    /** The cache table's rows, keyed by (id, clarity). */
    public CacheDao getAuxiliaryDao() {
        return new CacheDao() {
            private ContentValues values(CacheItem item) {
                ContentValues values = new ContentValues();
                values.put("id", item.id);
                values.put("clarity", item.clarity);
                values.put("type", item.type);
                values.put("status", item.status);
                values.put("url", item.url);
                values.put("path", item.path);
                values.put("progress", item.progress);
                values.put("size", item.size);
                values.put("ext", item.ext);
                values.put("create_time", item.createTime);
                return values;
            }

            @Override
            public void insert(CacheItem... cacheItem) {
                for (CacheItem item : cacheItem) {
                    getWritableDatabase().insertOrThrow("cache", null, values(item));
                }
            }

            @Override
            public void update(CacheItem... cacheItem) {
                for (CacheItem item : cacheItem) {
                    getWritableDatabase().update("cache", values(item), "id = ? AND clarity = ?", new String[]{item.id, item.clarity});
                }
            }

            @Override
            public int updateProgress(String id, String clarity, long progress, long size) {
                ContentValues values = new ContentValues();
                values.put("progress", progress);
                values.put("size", size);
                return getWritableDatabase().update("cache", values, "id = ? AND clarity = ?", new String[]{id, clarity});
            }

            @Override
            public void updateStatus(String id, String clarity, int status) {
                getWritableDatabase().execSQL("UPDATE cache SET status = ? WHERE id = ? AND clarity = ?", new Object[]{status, id, clarity});
            }

            @Override
            public void deleteById(String id, String clarity) {
                getWritableDatabase().execSQL("DELETE FROM cache WHERE id = ? AND clarity = ?", new Object[]{id, clarity});
            }

            @Override
            public Flowable<List<CacheItem>> queryAllActive() {
                return Flowable.fromCallable(() -> {
                    List<CacheItem> items = new ArrayList<>();
                    try (Cursor c = getReadableDatabase().rawQuery("SELECT * FROM cache WHERE status>0 ORDER BY create_time DESC", null)) {
                        while (c.moveToNext()) {
                            items.add(new CacheItem(c.getString(0), c.getString(1), c.getInt(2), c.getInt(3), c.getString(4),
                                    c.getString(5), c.getLong(6), c.getLong(7), c.getString(8), c.isNull(9) ? null : c.getLong(9)));
                        }
                    }
                    return items;
                });
            }

            @Override
            public int queryStatus(String id, String clarity) {
                try (Cursor c = getReadableDatabase().rawQuery("SELECT status FROM cache WHERE id = ? AND clarity = ?", new String[]{id, clarity})) {
                    return c.moveToFirst() ? c.getInt(0) : 0;
                }
            }

            @Override
            public int count(String id, String url) {
                try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM cache WHERE id = ? AND url = ?", new String[]{id, url})) {
                    return c.moveToFirst() ? c.getInt(0) : 0;
                }
            }
        };
    }
}

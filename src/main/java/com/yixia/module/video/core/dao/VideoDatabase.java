package com.yixia.module.video.core.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.Closeable;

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
}

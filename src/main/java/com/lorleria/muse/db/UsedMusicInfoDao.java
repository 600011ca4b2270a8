package com.lorleria.muse.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USED_MUSIC_INFO" (the music used before), in the form of FileInfoDao.
 */
public class UsedMusicInfoDao extends AbstractDao<UsedMusicInfo, Long> {

    public static final String TABLENAME = "USED_MUSIC_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Musicid = new Property(1, String.class, "musicid", false, "MUSICID");
        public final static Property Musicjson = new Property(2, String.class, "musicjson", false, "MUSICJSON");
    }

    public UsedMusicInfoDao(DaoConfig config) {
        super(config);
    }

    public UsedMusicInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USED_MUSIC_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"MUSICID\" TEXT," + // 1: musicid
                "\"MUSICJSON\" TEXT);"); // 2: musicjson
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USED_MUSIC_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UsedMusicInfo entity) {
        stmt.clearBindings();
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        String musicid = entity.getMusicid();
        if (musicid != null) {
            stmt.bindString(2, musicid);
        }
        String musicjson = entity.getMusicjson();
        if (musicjson != null) {
            stmt.bindString(3, musicjson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UsedMusicInfo entity) {
        stmt.clearBindings();
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        String musicid = entity.getMusicid();
        if (musicid != null) {
            stmt.bindString(2, musicid);
        }
        String musicjson = entity.getMusicjson();
        if (musicjson != null) {
            stmt.bindString(3, musicjson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UsedMusicInfo readEntity(Cursor cursor, int offset) {
        return new UsedMusicInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // musicid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // musicjson
        );
    }

    @Override
    public void readEntity(Cursor cursor, UsedMusicInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMusicid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMusicjson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(UsedMusicInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UsedMusicInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UsedMusicInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

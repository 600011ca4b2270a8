package com.yixia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A SQLite helper whose creation and upgrades are handed to a Callback. An empty name makes an
 * in-memory database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public interface Callback {
        void onCreate(SQLiteDatabase db);

        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

        void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    public static class Config {
        final String name;
        final int version;
        final Callback callback;

        private Config(String name, int version, Callback callback) {
            this.name = name;
            this.version = version;
            this.callback = callback;
        }

        public static Config create(String name, int version, Callback callback) {
            return new Config(name, version, callback);
        }

        public Callback getListener() {
            return callback;
        }
    }

    /** No database could be opened. */
    public static class NullDataBaseException extends Exception {
        public NullDataBaseException(Throwable cause) {
            super(cause);
        }

        public NullDataBaseException() {
        }
    }

    /** Null in a helper made with a name and version only (DatabaseHelperImpl's until set). */
    Config config;

    private DatabaseHelper(Context context, Config config) {
        super(context, config.name == null || config.name.length() == 0 ? null : config.name, null, config.version);
        this.config = config;
    }

    DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static DatabaseHelper create(Context context, Config config) {
        return new DatabaseHelper(context.getApplicationContext(), config);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        config.callback.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        config.callback.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        config.callback.onDowngrade(db, oldVersion, newVersion);
    }

    /** The writable database, created or migrated first as needed. */
    public SQLiteDatabase open() throws NullDataBaseException {
        return getDatabase();
    }

    public SQLiteDatabase getDatabase() throws NullDataBaseException {
        try {
            return getWritableDatabase();
        } catch (RuntimeException e) {
            throw new NullDataBaseException(e);
        }
    }
}

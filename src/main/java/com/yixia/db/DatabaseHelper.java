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
    }

    /** No database could be opened. */
    public static class NullDataBaseException extends Exception {
        public NullDataBaseException(Throwable cause) {
            super(cause);
        }
    }

    private final Config config;

    private DatabaseHelper(Context context, Config config) {
        super(context, config.name == null || config.name.length() == 0 ? null : config.name, null, config.version);
        this.config = config;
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

    public SQLiteDatabase getDatabase() throws NullDataBaseException {
        try {
            return getWritableDatabase();
        } catch (RuntimeException e) {
            throw new NullDataBaseException(e);
        }
    }
}

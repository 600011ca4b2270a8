package com.yixia.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the application's database once, so each callback creates or migrates its tables.
 */
public class InitRunner {

    public static final String DATABASE_NAME = "yixia_base.db";
    /** Version 4 added the user's teenager column (BaseApp's migration). */
    public static final int DATABASE_VERSION = 4;

    private static InitRunner instance;
    private final Helper helper;

    private InitRunner(Helper helper) {
        this.helper = helper;
    }

    /** The runner over the application's database, opened without callbacks, for its DAOs. */
    public static synchronized InitRunner getInstance(Context context) {
        if (instance == null) {
            instance = new InitRunner(new Helper(context.getApplicationContext(), new ArrayList<DbCallback>()));
        }
        return instance;
    }

    /** The DAO of a table of the application's database. */
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        return helper.getDao(clazz);
    }

    public static void runInitializers(Context context, List<DbCallback> callbacks) {
        Helper helper = new Helper(context, new ArrayList<DbCallback>(callbacks));
        try {
            helper.getWritableDatabase();
        } finally {
            helper.close();
        }
    }

    private static class Helper extends OrmLiteSqliteOpenHelper {

        private final List<DbCallback> callbacks;

        Helper(Context context, List<DbCallback> callbacks) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.callbacks = callbacks;
        }

        @Override
        public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
            for (DbCallback callback : callbacks) {
                callback.onCreate(DATABASE_VERSION, db, connectionSource);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            for (DbCallback callback : callbacks) {
                callback.onUpgrade(db, connectionSource, oldVersion, newVersion);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (DbCallback callback : callbacks) {
                callback.onDowngrade(db, getConnectionSource(), oldVersion, newVersion);
            }
        }
    }
}

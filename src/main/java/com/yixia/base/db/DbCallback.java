package com.yixia.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

/**
 * A module's tables: created with the database, migrated when its version changes.
 */
public interface DbCallback {

    void onCreate(int version, SQLiteDatabase db, ConnectionSource connectionSource);

    void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion);

    void onDowngrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion);
}

/*
 * Forwards SQLite create, upgrade and downgrade callbacks to the listener held in the inherited
 * config, and does nothing when config or its listener is null. open() returns the writable
 * database, throws NullDataBaseException when it is null, and calls onOpen on a handle that is not
 * open.
 */
package com.yixia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

class DatabaseHelperImpl extends DatabaseHelper {

	DatabaseHelperImpl(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		if (null != config && null != config.getListener()) {
			config.getListener().onCreate(database);
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		if (null != config && null != config.getListener()) {
			config.getListener().onDowngrade(database, oldVersion, newVersion);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		if (null != config && null != config.getListener()) {
			config.getListener().onUpgrade(database, oldVersion, newVersion);
		}
	}

	@Override
	public SQLiteDatabase open() throws NullDataBaseException {
		SQLiteDatabase database = this.getWritableDatabase();
		if (null == database) {
			throw new NullDataBaseException();
		} else {
			// onOpen runs only when the returned handle reports itself closed; an already open
			// database is returned unchanged.
			if (!database.isOpen()) {
				onOpen(database);
			}
		}
		return database;
	}
}

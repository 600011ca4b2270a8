/*
 * Creates and migrates the app's local SQLite database through ORMLite, using a fixed file name at
 * schema version 16. onCreate builds all nine entity tables on a fresh install. onUpgrade checks
 * the old version against thresholds in ascending order, so a device several versions behind runs
 * every later step in sequence. Table names for the raw ALTER statements come from each entity
 * class's ORMLite config rather than literals.
 */
package com.yixia.vine.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;
import com.yixia.vine.VineApplication;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POChannel;
import com.yixia.vine.po.PODownload;
import com.yixia.vine.po.PODrafts;
import com.yixia.vine.po.POMessage;
import com.yixia.vine.po.POSearchHistory;
import com.yixia.vine.po.POSquare;
import com.yixia.vine.po.POTopic;
import com.yixia.vine.po.POUser;
import com.yixia.vine.po.POUserAt;

import java.sql.SQLException;

public class SQLiteHelperOrm extends OrmLiteSqliteOpenHelper {
	private static final int DATABASE_VERSION = 16;
	private static final String DATABASE_NAME = "yixia_vina.db";

	public SQLiteHelperOrm(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public SQLiteHelperOrm() {
		super(VineApplication.getContext(), DATABASE_NAME, null,
				DATABASE_VERSION);

	}

	/**
	 * Lets the caller pick the file name and version, while still taking the context from the
	 * application.
	 */
	public SQLiteHelperOrm(String dbname, int version) {
		super(VineApplication.getContext(), dbname, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {

		// All tables share one try, so an SQLException stops the tables after the failing one; it
		// is logged, not rethrown.
		try {
			TableUtils.createTable(connectionSource, POChannel.class);
			TableUtils.createTable(connectionSource, POUserAt.class);
			TableUtils.createTable(connectionSource, POSearchHistory.class);
			TableUtils.createTable(connectionSource, POMessage.class);
			TableUtils.createTable(connectionSource, POTopic.class);
			TableUtils.createTable(connectionSource, PODrafts.class);
			TableUtils.createTable(connectionSource, POSquare.class);
			TableUtils.createTable(connectionSource, POUser.class);
			TableUtils.createTable(connectionSource, PODownload.class);

		} catch (SQLException e) {
			Logger.e(e);
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		if (oldVersion < 8) {
			try {
				TableUtils.createTable(connectionSource, POUser.class);
			} catch (SQLException e) {
				Logger.e(e);
			}

		}

		// Adds a status column defaulting to 2, then sets every existing draft row to 2.
		if (oldVersion < 9) {
			String tableName = DatabaseTableConfig
					.extractTableName(PODrafts.class);
			Logger.e("[SQLiteHelperOrm]tableName:" + tableName);
			String dbFiled = "status";
			database.execSQL(String.format(
					"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT %d", tableName,
					dbFiled, 2));
			database.execSQL(String.format("UPDATE '%s' SET %s=%d", tableName,
					dbFiled, 2));
		}

		// Below 12 the drafts table is dropped and rebuilt from the current class, so stored
		// drafts are lost but all current columns exist. That is why the suid step is an else-if:
		// only old version 12 reaches it, e.g. 10 rebuilds and 12 alters.
		if (oldVersion < 12) {
			try {
				TableUtils.dropTable(connectionSource, PODrafts.class, true);
				TableUtils.createTable(connectionSource, PODrafts.class);
			} catch (SQLException e) {
				Logger.e(e);
			}
		} else if (oldVersion < 13) {
			String tableName = DatabaseTableConfig
					.extractTableName(PODrafts.class);
			Logger.e("[SQLiteHelperOrm]tableName:" + tableName);
			String dbFiled = "suid";
			// Existing drafts get the suid of whoever is signed in when the upgrade runs.
			database.execSQL(String.format(
					"ALTER TABLE '%s' ADD \"%s\" STRING DEFAULT '%s' ",
					tableName, dbFiled, VineApplication.getUserSuid()));

		}

		if (oldVersion < 14) {
			try {
				TableUtils.createTable(connectionSource, PODownload.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		if (oldVersion < 16) {
			String tableName = DatabaseTableConfig
					.extractTableName(PODrafts.class);
			Logger.e("[SQLiteHelperOrm]tableName:" + tableName);

			// LIMIT 0 returns no rows but still exposes the column names, so getColumnIndex tells
			// whether suid already exists from the rebuild or the version-12 step.
			Cursor cs = database.rawQuery("SELECT * FROM " + tableName
					+ " LIMIT 0", null);
			if (cs != null && cs.getColumnIndex("suid") != -1) {
				Logger.e("[SQLiteHelperOrm]tableName:" + "suid  exist");
			} else {
				Logger.e("[SQLiteHelperOrm]tableName:" + "suid  is not exist");
				String dbFiled = "suid";
				database.execSQL(String.format(
						"ALTER TABLE '%s' ADD \"%s\" STRING DEFAULT '%s' ",
						tableName, dbFiled, VineApplication.getUserSuid()));

			}
			// For any old version below 16, the channel table gains three integer columns
			// defaulting to 0.
			tableName = DatabaseTableConfig.extractTableName(POChannel.class);
			database.execSQL(String.format(
					"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", tableName,
					"rewardCount"));
			database.execSQL(String.format(
					"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", tableName,
					"rewardTotal"));
			database.execSQL(String.format(
					"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", tableName,
					"org_v"));
		}

	}

}

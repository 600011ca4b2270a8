/*
 * Serves video download records from one SQLite table through a ContentProvider that matches a
 * collection URI and a single-row URI by id. Insert and update stamp a creation or update time
 * into the caller's values, and insert, update and delete notify observers of the affected URI.
 * Delete first queries the matching rows so it can remove each row's file, and only paths inside
 * the external download directory are touched. The helper drops and rebuilds the table, its
 * indexes and a trigger both on creation and on every version upgrade.
 */
package com.yixia.vdownload.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.yixia.vdownload.AppConstants;

import java.io.File;
import java.io.IOException;

public class DownloaderProvider extends ContentProvider {
	public static String authority = AppConstants.providerAuthority;
	public static final Uri contentUri = Uri.parse("content://" + DownloaderProvider.authority + "/videos");

	public static final String downloadDir = Environment.getExternalStorageDirectory() + "/Android/data/"
			+ AppConstants.packageName + "/downloads/";

	private ContentResolver resolver;

	/**
	 * Status defaults to 4; watched, external_id, ext1, size, duration and type default to 0.
	 */
	private static final String createTableSql = String
			.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER DEFAULT 0,  %s INTEGER DEFAULT 4, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT);",
					"videos", "_id", "url", "_data", "title", "thumb",
					"created_time", "updated_time", "percent", "download_rate", "watched",
					"status", "_directory", "external_id", "ext1", "size", "duration",
					"type", "category", "ext2", "ext3");

	/**
	 * -1 is returned for unmatched URIs; code 10 is the whole table and 11 is one row addressed by
	 * a numeric id.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(-1);

	static {
		uriMatcher.addURI(DownloaderProvider.authority, "videos", 10);

		uriMatcher.addURI(DownloaderProvider.authority, "videos/#", 11);
	}

	public static void ensureDownloadDir() {
		File dir = new File(downloadDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	@Override
	public boolean onCreate() {
		ensureDownloadDir();
		this.resolver = getContext().getContentResolver();
		this.dbHelper = new DatabaseHelper2(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case 10:
			qb.setTables("videos");
			break;
		case 11:
			qb.setTables("videos");
			// For "videos/42" segment 1 is "42", giving "_id=42"; "#" only matches digits, so the
			// concatenated value is numeric.
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);

		return c;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case 10:
			return "vnd.android.cursor.dir/vnd.videoapp.videos";
		case 11:
			return "vnd.android.cursor.item/vnd.videoapp.video";
		}
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();

		values.put("created_time", Long.valueOf(System.currentTimeMillis()));

		switch (uriMatcher.match(uri)) {
		case 10:
			// "title" is the null-column hack, letting an empty values set still insert a row.
			long rowId = db.insert("videos", "title", values);
			// insert returns -1 on failure, for example when the url is already stored, because
			// url carries a unique index.
			if (rowId > 0L) {
				Uri videoUri = ContentUris.withAppendedId(contentUri, rowId);

				this.resolver.notifyChange(videoUri, null);
				return videoUri;
			}
			throw new SQLException("Failed to insert row into " + uri);
		}

		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Cursor c = null;
		try {
			// Rows are read before deletion so their ids and file paths are known; this also
			// applies the item URI's id filter.
			c = query(uri, new String[] { "_id", "_data" }, selection, selectionArgs, null);

			if (c.moveToFirst()) {
				SQLiteDatabase db = this.dbHelper.getWritableDatabase();
				do {
					// Each row is deleted in its own transaction together with its file removal.
					db.beginTransaction();
					try {
						long videoId = c.getLong(0);
						db.delete("videos", "_id=" + videoId, null);
						String filePath = c.getString(1);
						deleteFile(filePath);

						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
				} while (c.moveToNext());
			}

			this.resolver.notifyChange(uri, null);

			// Reports the number of rows matched by the query, not a count returned by the
			// database delete.
			return c.getCount();
		} finally {
			if (c != null)
				c.close();
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		int count = 0;
		values.put("updated_time", Long.valueOf(System.currentTimeMillis()));
		switch (uriMatcher.match(uri)) {
		case 10:
			count = db.update("videos", values, selection, selectionArgs);
			break;
		case 11:
			String videoId = uri.getPathSegments().get(1);
			// The id condition is ANDed with any extra selection in parentheses, e.g. "_id=7 AND
			// (status=1)", so an OR inside the selection cannot widen the match.
			count = db.update("videos", values, "_id=" + videoId
					+ (TextUtils.isEmpty(selection) ? "" : new StringBuilder().append(" AND (").append(selection)
							.append(")").toString()), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		this.resolver.notifyChange(uri, null);
		return count;
	}

	// Deletes a downloaded file together with its ".obj" companion file, or a whole directory
	private void deleteFile(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			File f = new File(filePath);
			if (!isInDownloadDir(f))
				return;
			// A directory is removed with its contents; a plain file is removed with its
			// companion, e.g. "a.mp4" and "a.mp4.obj".
			if (f.exists())
				if (f.isDirectory())
					deleteRecursively(f);
				else {
					f.delete();
					new File(filePath + ".obj").delete();
				}
		}
	}

	private static boolean isInDownloadDir(File f) {
		try {
			// Canonical paths resolve ".." and symbolic links, and the trailing separator stops a
			// sibling such as "downloads2" from passing the prefix test; on IOException nothing is
			// deleted.
			String base = new File(downloadDir).getCanonicalPath() + File.separator;
			return f.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	public static void deleteRecursively(File f) {
		if ((!f.exists()) || (!f.isDirectory()))
			return;

		// Subdirectories are emptied first, because File.delete fails on a directory that still
		// has entries.
		for (File tmp : f.listFiles()) {
			if (tmp.isDirectory())
				deleteRecursively(tmp);
			tmp.delete();
		}

		f.delete();
	}

	private DatabaseHelper2 dbHelper;

	private static class DatabaseHelper2 extends SQLiteOpenHelper {
		DatabaseHelper2(Context context) {
			// Version 3; any older stored version triggers onUpgrade.
			super(context, "downloads.db", null, 3);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Dropping first makes onCreate a full rebuild, which onUpgrade reuses.
			db.execSQL("DROP TRIGGER IF EXISTS video_cleanup");
			db.execSQL("DROP TABLE IF EXISTS videos");
			String createTableSql = DownloaderProvider.createTableSql;
			db.execSQL(createTableSql);
			StringBuilder createIndexSql = new StringBuilder();
			createIndexSql.append("CREATE UNIQUE INDEX index_videos_data ON videos(url);");
			createIndexSql.append("CREATE INDEX index_videos_status ON videos(status);");
			createIndexSql.append("CREATE INDEX index_videos_watched ON videos(watched);");
			createIndexSql.append("CREATE INDEX index_videos_name_key ON videos(title);");
			db.execSQL(createIndexSql.toString());

			db.execSQL("CREATE TRIGGER IF NOT EXISTS video_cleanup DELETE ON videos BEGIN SELECT _DELETE_FILE(old._data);END");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Upgrading discards every stored row, since onCreate drops and recreates the table.
			onCreate(db);
		}
	}
}

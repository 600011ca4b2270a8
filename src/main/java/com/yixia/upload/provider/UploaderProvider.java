package com.yixia.upload.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class UploaderProvider extends ContentProvider {

	private static final String TABLE_NAME = "videos";

	/**
	 * Each %s is filled by the next argument in order: first the table name, then the column
	 * names. Adding a column means adding a placeholder and a name at matching positions, plus an
	 * ALTER step in onUpgrade and a higher DATABASE_VERSION so existing installs get it.
	 */
	public static final String createTableSql = String
			.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 4, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT, %s INTEGER DEFAULT 0,%s TEXT,%s TEXT,%s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0 , %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0 ,%s INTEGER DEFAULT 0 ,%s INTEGER DEFAULT 0,%s INTEGER DEFAULT 0,%s INTEGER DEFAULT 0,%s INTEGER DEFAULT 0,%s INTEGER DEFAULT 0,%s INTEGER DEFAULT 0,%s INTEGER DEFAULT 0,%s INTEGER DEFAULT 0,%s INTEGER DEFAULT 0,%s INTEGER DEFAULT 0,%s INTEGER DEFAULT 0, %s TEXT, %s TEXT);",
					TABLE_NAME, "_id", "_data", "title",
					"created_time", "updated_time", "percent", "upload_rate",
					"status", "size", "duration", "upload_id",
					"upload_number", "upload_scid", "upload_server", "thumb",
					"key", "access_token", "upload_ext1", "upload_ext2",
					"upload_send_weibo_content", "upload_send_weibo_sina",
					"upload_send_weibo_tencent", "upload_send_weibo_renren",
					"col_upload_status", "upload_location", "upload_location_text",
					"col_upload_suid", "col_upload_target_status", "upload_theme",
					"upload_media_type", "upload_thumb", "upload_topic",
					"upload_complate_show_dialog", "upload_really",
					"upload_faild_show_dialog", "upload_part_size",
					"upload_base_storage", "upload_first", "upload_themeId",
					"upload_theme_title", "upload_theme_topic",
					"video_upload_status", "image_upload_status",
					"imagekey", "mediakey", "imagetoken", "mediatoken",
					"ismodify", "sendweibosize", "issendweibo",
					"upload_send_weibo_qqzone", "upload_send_weibo_momo",
					"mv", "paster", "filter", "music", "camermusic",
					"weibo_shade", "voice_changer", "voice_fast",
					"desc", "OtherJson"
					);

	/**
	 * Static, so the patterns added in onCreate are shared by every instance of this class in the
	 * process.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	/**
	 * CODE_1 matches the whole-table URI; CODE_2 matches a table URI ending in a numeric row id.
	 */
	private static final int CODE_1 = 10;
	private static final int CODE_2 = 11;
	/**
	 * Set in onCreate and null until the provider has been created, so static readers must run
	 * after that.
	 */
	public static Uri contentUri;
	private ContentResolver contentResolver;

	private DatabaseHelper dbHelper;

	@Override
	public boolean onCreate() {
		// The package name serves as the authority, so the provider's declared authority must
		// equal it for these URIs to match.
		String pkgName = getContext().getPackageName();
		uriMatcher.addURI(pkgName, TABLE_NAME, CODE_1);
		uriMatcher.addURI(pkgName, TABLE_NAME + "/#", CODE_2);
		contentUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + pkgName
				+ "/" + TABLE_NAME);
		contentResolver = this.getContext().getContentResolver();
		dbHelper = new DatabaseHelper(this.getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case CODE_1:
			builder.setTables(TABLE_NAME);
			break;
		case CODE_2:
			builder.setTables(TABLE_NAME);
			// The path segments of .../videos/5 are ["videos", "5"], so index 1 is the id and the
			// where becomes _id=5, which the builder combines with any caller selection.
			builder.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// The cursor is returned open; the caller must close it.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = builder.query(db, projection, selection, selectionArgs,
				null, null, sortOrder);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		String returnType = null;
		switch (uriMatcher.match(uri)) {
		case CODE_1:
			// Uses the dir type for the whole table and the item type for a single row, following
			// Android's cursor MIME convention.
			returnType = "vnd.android.cursor.dir/vnd.yixia.videos";
			break;
		case CODE_2:
			returnType = "vnd.android.cursor.item/vnd.yixia.video";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return returnType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Writes into the caller's ContentValues, so the timestamp overrides any created_time the
		// caller passed and stays visible to the caller after the call.
		values.put("created_time", System.currentTimeMillis());
		switch (uriMatcher.match(uri)) {
		case CODE_1:
			// "title" is the null-column hack: with empty values SQLite still gets a row by
			// inserting NULL into title. Item URIs fall to default and throw.
			long rowId = db.insert(TABLE_NAME, "title", values);
			// insert returns -1 on failure; only a positive id yields a row URI, otherwise control
			// falls through to the SQLException below.
			if (rowId > 0) {
				Uri rowUri = ContentUris.withAppendedId(contentUri, rowId);
				contentResolver.notifyChange(rowUri, null);
				return rowUri;
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		Cursor cr = null;
		try {
			// Rows to delete are found through query with the same URI. An item URI therefore
			// limits deletion to that id, and an unknown URI throws IllegalArgumentException
			// before anything changes.
			cr = query(uri, new String[] { "_id", "_data" }, selection,
					selectionArgs, null);
			if (cr.moveToFirst()) {

				SQLiteDatabase db = dbHelper.getWritableDatabase();
				do {
					// Each row is deleted by its _id in its own transaction, so a failure part way
					// leaves earlier rows deleted.
					db.beginTransaction();
					try {
						long id = cr.getLong(0);
						db.delete(TABLE_NAME,
								"_id=" + String.valueOf(id), null);
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}

				} while (cr.moveToNext());
			}
			contentResolver.notifyChange(uri, null);
			// Returns the number of rows the query matched, read from the cursor after the
			// deletes; it is zero when nothing matched, and observers are notified either way.
			return cr.getCount();
		} finally {
			if (cr != null) {
				cr.close();
			}
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int rt = 0;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// The timestamp is added before URI dispatch, so every successful update also
			// refreshes updated_time.
			values.put("updated_time", System.currentTimeMillis());
			switch (uriMatcher.match(uri)) {
			case CODE_1:
				rt = db.update(TABLE_NAME, values, selection, selectionArgs);
				break;
			case CODE_2:
				// For .../videos/7 with selection "status=?", the clause becomes "_id=7 AND
				// (status=?)"; the parentheses keep an OR inside the caller's selection from
				// escaping the id restriction.
				StringBuilder where = new StringBuilder();
				where.append("_id").append("=")
						.append(uri.getPathSegments().get(1));
				if (!TextUtils.isEmpty(selection)) {
					where.append(" AND ").append("(").append(selection)
							.append(")");
				}
				rt = db.update(TABLE_NAME, values, where.toString(),
						selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
			contentResolver.notifyChange(uri, null);
		} catch (SQLiteDiskIOException e) {
			e.printStackTrace();
		}
		return rt;
	}

	public static class DatabaseHelper extends SQLiteOpenHelper {

		private static final String DATABASE_NAME = "uploads.db";

		/**
		 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases; the
		 * steps below handle old versions up to 21.
		 */
		private static final int DATABASE_VERSION = 22 ;

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			recreateTables(db);
		}
		
		/**
		 * Dropping first lets onCreate and upgrades share this path, and any existing rows are
		 * lost. The index is created without IF NOT EXISTS, which works because dropping a table
		 * in SQLite also drops its indices.
		 */
		public void recreateTables(SQLiteDatabase db){
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			db.execSQL(createTableSql);

			// create indices
			db.execSQL("CREATE INDEX index_videos_data ON videos(_data);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Steps are cumulative: an old version runs every block whose bound it is at or below,
			// from oldest to newest. Blocks overlap, so a later block may try a column an earlier
			// block already added. SQLite then throws, the empty catch ends that block, and its
			// remaining statements are skipped.
			if (oldVersion <= 10) {
				try {
					db.execSQL(String.format(
							"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0",
							TABLE_NAME, "upload_part_size"));
					db.execSQL(String.format(
							"ALTER TABLE '%s' ADD \"%s\" TEXT",
							TABLE_NAME, "upload_base_storage"));
					db.execSQL(String.format(
							"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0",
							TABLE_NAME, "upload_first"));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT",
							TABLE_NAME, "upload_themeId"));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT",
							TABLE_NAME, "upload_theme_title"));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT",
							TABLE_NAME, "upload_theme_topic"));
				} catch (Exception e) {
				}
			}
			if (oldVersion <= 11) {
				try {
					db.execSQL(String.format(
							"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0",
							TABLE_NAME, "upload_first"));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT",
							TABLE_NAME, "upload_themeId"));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT",
							TABLE_NAME, "upload_theme_title"));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT",
							TABLE_NAME, "upload_theme_topic"));
				} catch (Exception e) {
				}
			}

			if (oldVersion <= 12) {
				try {
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT",
							TABLE_NAME, "upload_themeId"));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT",
							TABLE_NAME, "upload_theme_title"));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT",
							TABLE_NAME, "upload_theme_topic"));
				} catch (Exception e) {
				}
			}
			if (oldVersion <= 13) {
				try {
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT",
							TABLE_NAME, "upload_theme_topic"));
				} catch (Exception e) {
				}
			}
			if (oldVersion <= 14) {
				try {
					db.execSQL(String.format(
							"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0",
							TABLE_NAME, "video_upload_status"));
					db.execSQL(String.format(
							"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0",
							TABLE_NAME, "image_upload_status"));
				} catch (Exception e) {
				}
			}
			if (oldVersion <= 15) {
				try {
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT",TABLE_NAME, "imagekey"));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT",TABLE_NAME, "mediakey"));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT",TABLE_NAME, "imagetoken"));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT",TABLE_NAME, "mediatoken"));
				} catch (Exception e) {
				}
			}
			// Rebuilds the table with the full current schema and deletes stored rows. After this,
			// the ALTERs for 17 to 19 hit existing columns and their failures are swallowed, while
			// 20 and 21 check hasColumn first.
			if (oldVersion <= 16) {
				try {
					recreateTables(db);
				} catch (Exception e) {
				}
			}
			
			if (oldVersion <= 17) {
				try {
					db.execSQL(String.format(
							"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0",
							TABLE_NAME, "ismodify"));
					
					db.execSQL(String.format(
							"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0",
							TABLE_NAME, "sendweibosize"));
					db.execSQL(String.format(
							"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0",
							TABLE_NAME, "issendweibo"));
				} catch (Exception e) {
				}
			}
			
			if (oldVersion <= 18) {
				try {
					db.execSQL(String.format(
							"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0",
							TABLE_NAME, "upload_send_weibo_qqzone"));
					db.execSQL(String.format(
							"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0",
							TABLE_NAME, "upload_send_weibo_momo"));
				} catch (Exception e) {
				}
			}
			
			
			if (oldVersion <= 19) {
				try {
					db.execSQL(String.format(
							"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0",
							TABLE_NAME, "mv"));
					db.execSQL(String.format(
							"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0",
							TABLE_NAME, "paster"));
					db.execSQL(String.format(
							"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0",
							TABLE_NAME, "filter"));
					db.execSQL(String.format(
							"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0",
							TABLE_NAME, "music"));
					db.execSQL(String.format(
							"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0",
							TABLE_NAME, "camermusic"));
					db.execSQL(String.format(
							"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0",
							TABLE_NAME, "weibo_shade"));
				} catch (Exception e) {
				}
			}
			
			
			/**
			 * 变声和倍速 20
			 */
			if(oldVersion <= 20){
				// These steps are not wrapped in try/catch, so they check for the column first
				// instead of relying on a swallowed failure.
				if(!hasColumn(db,TABLE_NAME, "voice_changer")){
					db.execSQL(String.format(
							"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0",
							TABLE_NAME, "voice_changer"));
				}
				if(!hasColumn(db,TABLE_NAME, "voice_fast")){
					db.execSQL(String.format(
							"ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0",
							TABLE_NAME, "voice_fast"));
				}
			}
			
			if(oldVersion <= 21){
				if(!hasColumn(db,TABLE_NAME, "OtherJson")){
					db.execSQL(String.format(
							"ALTER TABLE '%s' ADD \"%s\" TEXT",
							TABLE_NAME, "OtherJson"));
				}
				if(!hasColumn(db,TABLE_NAME, "desc")){
					db.execSQL(String.format(
							"ALTER TABLE '%s' ADD \"%s\" TEXT",
							TABLE_NAME, "desc"));
				}
			}
			// For versions below 10, the table is rebuilt after all the ALTER blocks have run,
			// replacing whatever they produced with the current schema and emptying it.
			if (oldVersion < 10) {
				recreateTables(db);
			}
		}

	}
	/**
	 * Looks up the table's row in sqlite_master and tests whether its stored CREATE text contains
	 * the column name anywhere, via LIKE '%name%'. Any error is printed and reported as false,
	 * which makes the caller attempt the ALTER.
	 */
	private static boolean hasColumn(SQLiteDatabase database, String table, String column) {  
        boolean result = false;  
        Cursor c = null;  
        try {  
            final StringBuilder sql = new StringBuilder();  
            sql.append("name = '");  
            sql.append(table);  
            sql.append("' AND sql LIKE '%");  
            sql.append(column);  
            sql.append("%'");  
            c = database.query("sqlite_master", null, sql.toString(), null, null, null, null);  
            result = c.getCount() > 0;  
        } catch (final Exception e) {  
            e.printStackTrace();  
        } finally {  
            if (c != null) {  
                c.close();  
            }  
        }  
        return result;  
    }  
}

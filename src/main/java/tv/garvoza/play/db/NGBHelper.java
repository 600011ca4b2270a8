/*
 * Opens a version 1 database that holds one text table, ngb, of key and value rows. onUpgrade is
 * empty, so raising the version leaves the table as it was.
 */
package tv.garvoza.play.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NGBHelper extends SQLiteOpenHelper {

	public NGBHelper(Context context) {
		super(context, "ngb.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createNGBTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	 
	public void createNGBTable(SQLiteDatabase db) {
		 
		db.execSQL("CREATE TABLE IF NOT EXISTS ngb(key TEXT, value TEXT); ");
	}
}

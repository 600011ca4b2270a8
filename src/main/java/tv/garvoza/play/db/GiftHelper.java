/*
 * Opens the gift cache database at schema version 2 and keeps one gift table whose column names
 * come from GiftDao constants. On first open onCreate builds the table. Any version change, up or
 * down, drops it and builds it again empty, so cached gift rows never survive a version change.
 */
package tv.garvoza.play.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GiftHelper extends SQLiteOpenHelper {

	public GiftHelper(Context context) {
		super(context, "yzb_gift.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createGift(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 
		if (oldVersion != newVersion) {
			// 版本变化时删除礼物表后重建
			try {
				// Dropping first is what lets createGift build the current column set. An
				// exception here is printed and swallowed, so the database open still goes ahead.
				db.execSQL("DROP TABLE IF EXISTS gift;");
				createGift(db);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            try {
                db.execSQL("DROP TABLE IF EXISTS gift;");
                createGift(db);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	public void createGift(SQLiteDatabase db) {
		

		// IF NOT EXISTS turns a repeat call on an existing table into a no-op, which is why the
		// version handlers must drop the table before calling this.
		db.execSQL("CREATE TABLE IF NOT EXISTS gift (" + 
				GiftDao.GiftId + " INTEGER, " + 
				GiftDao.GiftAmount + " INTEGER, " + 
				GiftDao.Name + " TEXT, " +
				GiftDao.GoldCoin + " INTEGER, " +
				GiftDao.Diamond + " INTEGER, " + 
				GiftDao.Category + " INTEGER, " +
				GiftDao.Type + " INTEGER, " + 
				GiftDao.FIELD_CHILD_TYPE + " INTEGER, " + 
				GiftDao.Isbursts + " INTEGER, " + 
				GiftDao.Cover + " TEXT, " + 
				GiftDao.FIELD_FILE_PATH + " TEXT, " + 
				GiftDao.FIELD_DURATION + " INTEGER, " + 
				GiftDao.FIELD_NUMBER + " TEXT, " + 
				GiftDao.Isfold + " INTEGER, " + 
				GiftDao.Animationtype + " INTEGER " + 
				");");
	}


}

/*
 * Caches gift records in a local SQLite table named gift and reads them back as GiftBean objects.
 * A single shared instance, built from the first Context given, wraps a GiftHelper that supplies
 * the database. Each method fetches the database, runs one statement or one transaction, and
 * closes it before returning, so no connection is kept between calls. Writers build SQL text by
 * hand, appending numbers raw and escaping string fields, while readers copy every column back
 * onto a fresh bean with its checked flag set to 0. The file path column is written only by
 * setWebp, which updates an existing row, so a gift must be inserted before its path can be
 * stored.
 */
package tv.garvoza.play.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.garvoza.play.bean.GiftBean;

/**
 * 礼物的本地缓存
 */
public class GiftDao {
    /**
     * The one shared instance; set on the first getInstance call and never replaced afterwards.
     */
    private static GiftDao giftDao;
    public static final String TABLE_NAME = "gift";
    /**
     * Column names used both to build SQL and to find cursor columns by name; if the table lacks
     * one, getColumnIndex returns -1 and the read throws, which the readers catch, returning only
     * what they had collected before that row.
     */
    public static String GiftId = "giftid";
    public static String GiftAmount = "giftamount";
    public static String Name = "name";
    public static String GoldCoin = "goldcoin";
    public static String Diamond = "diamond";
    public static String Category = "category";
    public static String Type = "type";
    public static String FIELD_CHILD_TYPE = "child_type";
    public static String Isbursts = "isbursts";
    public static String Cover = "cover";
    // 动画文件的路径
    public static String FIELD_FILE_PATH = "file_path";
    // 动画的播放时长
    public static String FIELD_DURATION = "duration";
    public static String Isfold = "isfold";
    public static String Animationtype = "animationtype";
    /**
     * Stored as escaped text and read back with getString, unlike the numeric columns around it.
     */
    public static String FIELD_NUMBER = "number";

    /**
     * Supplies the database for every call; each method closes what it got, so the next call
     * fetches it again.
     */
    private GiftHelper helper;

    private GiftDao(Context context) {
        helper = new GiftHelper(context);
    }

    /**
     * Lazily creates the instance on the first call; later calls return it and ignore their
     * context. Being static synchronized, it locks GiftDao.class, the same lock the writers take
     * inside their bodies.
     */
    public static synchronized GiftDao getInstance(Context context) {
        if (giftDao == null) {
            giftDao = new GiftDao(context);
        }
        return giftDao;
    }

    /**
     * Deletes every row but keeps the table. It holds both the instance lock and the class lock,
     * so it cannot overlap getInstance or another writer that locks the class. Failures are
     * printed and swallowed, leaving the rows as they were.
     */
    public synchronized void clear() {
        synchronized (GiftDao.class) {
            SQLiteDatabase database = null;
            try {
                database = helper.getWritableDatabase();
                if (database.isOpen()) {
                    database.execSQL("DELETE FROM " + TABLE_NAME +";");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (database != null) {
                    try {
                        database.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Inserts each bean as a new row inside one transaction. A null or empty list returns before
     * the database is fetched.
     */
    public synchronized void add(List<GiftBean> gifts) {
        if (gifts == null || gifts.size() == 0) {
            return;
        }
        synchronized (GiftDao.class) {
            SQLiteDatabase database = null;
            try {
                database = helper.getWritableDatabase();
                if (database != null && database.isOpen()) {
                    // The transaction makes the batch all-or-nothing: it is marked successful only
                    // after every insert ran, so if any insert throws, the endTransaction in the
                    // finally block rolls back every row of this call.
                    database.beginTransaction();
                    for (GiftBean gift : gifts) {
                        StringBuilder sql = new StringBuilder();
                        // The column list and the values must stay in the same order. There are 14
                        // columns, and file_path is left out so setWebp can fill it later. Numbers
                        // are appended as decimal text, while name, cover and number go through
                        // sqlEscapeString, which quotes them and doubles inner single quotes, so
                        // O'Neil becomes 'O''Neil'. A null getter result passes through
                        // String.valueOf and is stored as the text null.
                        sql.append("INSERT INTO ").append(TABLE_NAME).append("(");
                        sql.append(GiftId).append(",");
                        sql.append(GiftAmount).append(",");
                        sql.append(Name).append(",");
                        sql.append(GoldCoin).append(",");
                        sql.append(Diamond).append(",");
                        sql.append(Category).append(",");
                        sql.append(Type).append(",");
                        sql.append(FIELD_CHILD_TYPE).append(",");
                        sql.append(FIELD_DURATION).append(",");
                        sql.append(Isbursts).append(",");
                        sql.append(Cover).append(",");
                        sql.append(Isfold).append(",");
                        sql.append(Animationtype).append(",");
                        sql.append(FIELD_NUMBER).append(")");
                        sql.append(" VALUES (");
                        sql.append(gift.getGiftid()).append(",");
                        sql.append(gift.getGiftamount()).append(",");
                        sql.append(DatabaseUtils.sqlEscapeString(String.valueOf(gift.getName()))).append(",");
                        sql.append(gift.getGoldcoin()).append(",");
                        sql.append(gift.getDiamond()).append(",");
                        sql.append(gift.getCategory()).append(",");
                        sql.append(gift.getType()).append(",");
                        sql.append(gift.getChildtype()).append(",");
                        // The duration column takes its value from getAnimationtime.
                        sql.append(gift.getAnimationtime()).append(",");
                        sql.append(gift.getIsbursts()).append(",");
                        sql.append(DatabaseUtils.sqlEscapeString(String.valueOf(gift.getCover()))).append(",");
                        sql.append(gift.getIsfold()).append(",");
                        sql.append(gift.getAnimationtype()).append(",");
                        sql.append(DatabaseUtils.sqlEscapeString(String.valueOf(gift.getNumber()))).append(");");
                        database.execSQL(sql.toString());
                    }
                    database.setTransactionSuccessful();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (database != null) {
                    try {
                        // Runs even after a failed insert; if setTransactionSuccessful was not
                        // reached, this ends the transaction without committing.
                        database.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (database != null) {
                            try {
                                database.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the row count: 0 for an empty table, and -1 when the database is not open or the
     * query throws.
     */
    public synchronized int getNum() {
        int res = -1;
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db == null || !db.isOpen()) {
            return res;
        }
        Cursor cursor = null;
        try {
            // count(*) always yields exactly one row, so the single moveToNext is enough.
            cursor = db.rawQuery("SELECT count(*) FROM " + TABLE_NAME, null);
            if (cursor.moveToNext()) {
                res = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Returns gifts whose type is 0 or 3, keyed by gift id; if two rows share an id, the row read
     * later replaces the earlier one in the map. An unopened database gives an empty map, and a
     * failing query gives whatever was read before the failure, never null.
     */
    public synchronized Map<Integer, GiftBean> getGifts() {
        Map<Integer, GiftBean> list = new HashMap<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db == null || !db.isOpen()) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME +
                            " WHERE " + Type + " = 0 OR " + Type + " = 3; ", new String[]{});
            while (cursor.moveToNext()) {
                GiftBean bean = new GiftBean();
                bean.setGiftid(cursor.getInt(cursor.getColumnIndex(GiftId)));
                bean.setGiftamount(cursor.getInt(cursor.getColumnIndex(GiftAmount)));
                bean.setName(cursor.getString(cursor.getColumnIndex(Name)));
                bean.setGoldcoin(cursor.getInt(cursor.getColumnIndex(GoldCoin)));
                bean.setDiamond(cursor.getLong(cursor.getColumnIndex(Diamond)));
                bean.setCategory(cursor.getInt(cursor.getColumnIndex(Category)));
                bean.setType(cursor.getInt(cursor.getColumnIndex(Type)));
                bean.setChildtype(cursor.getInt(cursor.getColumnIndex(FIELD_CHILD_TYPE)));
                // The stored file path goes into webpurl; it holds whatever setWebp last wrote for
                // this id.
                bean.setWebpurl(cursor.getString(cursor.getColumnIndex(FIELD_FILE_PATH)));
                bean.setAnimationtime(cursor.getInt(cursor.getColumnIndex(FIELD_DURATION)));
                bean.setIsbursts(cursor.getInt(cursor.getColumnIndex(Isbursts)));
                bean.setCover(cursor.getString(cursor.getColumnIndex(Cover)));
                bean.setIsfold(cursor.getInt(cursor.getColumnIndex(Isfold)));
                bean.setAnimationtype(cursor.getInt(cursor.getColumnIndex(Animationtype)));
                bean.setNumber(cursor.getString(cursor.getColumnIndex(FIELD_NUMBER)));
                // Every bean read from the cache starts unchecked, whatever state a caller gave it
                // before.
                bean.setIsChecked(0);
                list.put(bean.getGiftid(), bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return list;
    }

    /**
     * Rows of type 1. The three wrappers differ only in the type string they pass as a bound
     * argument.
     */
    public List<GiftBean> getDanmaku() {
        return getGifts("1");
    }

    public List<GiftBean> getRedInfo() {
        return getGifts("2");
    }

    /**
     * Rows of type 3. getGifts() also includes type 3, so these gifts appear in both results.
     */
    public List<GiftBean> getTicketInfo() {
        return getGifts("3");
    }

    /**
     * Shared reader for one type. It binds the type string to the single ? in getQuerySQL and
     * returns rows in cursor order as a list, so rows with the same id are all kept, unlike the
     * map from getGifts(). It returns an empty list when the database is not open.
     */
    private synchronized List<GiftBean> getGifts(String type) {
        List<GiftBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db == null || !db.isOpen()) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(getQuerySQL(), new String[]{type});
            while (cursor.moveToNext()) {
                GiftBean bean = new GiftBean();
                bean.setGiftid(cursor.getInt(cursor.getColumnIndex(GiftId)));
                bean.setGiftamount(cursor.getInt(cursor.getColumnIndex(GiftAmount)));
                bean.setName(cursor.getString(cursor.getColumnIndex(Name)));
                bean.setGoldcoin(cursor.getInt(cursor.getColumnIndex(GoldCoin)));
                bean.setDiamond(cursor.getLong(cursor.getColumnIndex(Diamond)));
                bean.setCategory(cursor.getInt(cursor.getColumnIndex(Category)));
                bean.setType(cursor.getInt(cursor.getColumnIndex(Type)));
                bean.setChildtype(cursor.getInt(cursor.getColumnIndex(FIELD_CHILD_TYPE)));
                bean.setWebpurl(cursor.getString(cursor.getColumnIndex(FIELD_FILE_PATH)));
                bean.setAnimationtime(cursor.getInt(cursor.getColumnIndex(FIELD_DURATION)));
                bean.setIsbursts(cursor.getInt(cursor.getColumnIndex(Isbursts)));
                bean.setCover(cursor.getString(cursor.getColumnIndex(Cover)));
                bean.setIsfold(cursor.getInt(cursor.getColumnIndex(Isfold)));
                bean.setAnimationtype(cursor.getInt(cursor.getColumnIndex(Animationtype)));
                bean.setNumber(cursor.getString(cursor.getColumnIndex(FIELD_NUMBER)));
                bean.setIsChecked(0);
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return list;
    }

    /**
     * Looks up one gift by id, bound as an argument. It returns the first matching row, or null
     * when none matches, the database is not open or the query throws.
     */
    public synchronized GiftBean getGiftByID(int id) {
        GiftBean bean = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db == null || !db.isOpen()) {
            return bean;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME +
                            " WHERE " + GiftId + " = ?", new String[]{String.valueOf(id)});
            if (cursor.moveToNext()) {
                bean = new GiftBean();
                bean.setGiftid(cursor.getInt(cursor.getColumnIndex(GiftId)));
                bean.setGiftamount(cursor.getInt(cursor.getColumnIndex(GiftAmount)));
                bean.setName(cursor.getString(cursor.getColumnIndex(Name)));
                bean.setGoldcoin(cursor.getInt(cursor.getColumnIndex(GoldCoin)));
                bean.setDiamond(cursor.getLong(cursor.getColumnIndex(Diamond)));
                bean.setCategory(cursor.getInt(cursor.getColumnIndex(Category)));
                bean.setType(cursor.getInt(cursor.getColumnIndex(Type)));
                bean.setChildtype(cursor.getInt(cursor.getColumnIndex(FIELD_CHILD_TYPE)));
                bean.setWebpurl(cursor.getString(cursor.getColumnIndex(FIELD_FILE_PATH)));
                bean.setAnimationtime(cursor.getInt(cursor.getColumnIndex(FIELD_DURATION)));
                bean.setIsbursts(cursor.getInt(cursor.getColumnIndex(Isbursts)));
                bean.setCover(cursor.getString(cursor.getColumnIndex(Cover)));
                bean.setIsfold(cursor.getInt(cursor.getColumnIndex(Isfold)));
                bean.setAnimationtype(cursor.getInt(cursor.getColumnIndex(Animationtype)));
                bean.setNumber(cursor.getString(cursor.getColumnIndex(FIELD_NUMBER)));
                bean.setIsChecked(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Stores the animation file path for one gift by updating file_path on rows with that id; if
     * no row has the id, nothing changes. Like the other writers it holds both the instance lock
     * and the class lock.
     */
    public synchronized void setWebp(int giftId, String fileUrl) {
        synchronized (GiftDao.class) {
            SQLiteDatabase database = null;
            try {
                database = helper.getWritableDatabase();
                if (database != null && database.isOpen()) {
                    // Locale.CHINA fixes the formatting, so %d prints plain ASCII digits whatever
                    // the device locale. The path is escaped and quoted, so id 7 with path
                    // /a/b.webp gives UPDATE gift SET file_path = '/a/b.webp' WHERE giftid = 7. A
                    // null path is written as the text null.
                    database.execSQL(String.format(Locale.CHINA, "UPDATE %s SET %s = %s WHERE %s = %d",
                            TABLE_NAME, FIELD_FILE_PATH, DatabaseUtils.sqlEscapeString(String.valueOf(fileUrl)), GiftId, giftId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (database != null) {
                    try {
                        database.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 删除旧记录后写入单个礼物
     */
    public void setGiftBean(GiftBean bean) {
        // The delete and the insert share one transaction, so if either fails the old row stays in
        // place. The insert lists 13 columns, leaving out file_path and duration, so a replaced
        // gift loses any path that setWebp stored until setWebp is called again. Unlike the other
        // writers, this method takes neither the instance lock nor the class lock.
        if (bean == null) {
            return;
        }
        SQLiteDatabase database = null;
        try {
            database = helper.getWritableDatabase();
            if (database == null || !database.isOpen()) {
                return;
            }
            database.beginTransaction();
            // Removes every existing row with this id first, so the table ends with exactly one
            // row for it.
            database.execSQL(String.format(Locale.CHINA, "DELETE FROM %s WHERE %s = %d;", TABLE_NAME, GiftId, bean.getGiftid()));
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT INTO ").append(TABLE_NAME).append("(");
            sql.append(GiftId).append(",");
            sql.append(GiftAmount).append(",");
            sql.append(Name).append(",");
            sql.append(GoldCoin).append(",");
            sql.append(Diamond).append(",");
            sql.append(Category).append(",");
            sql.append(Type).append(",");
            sql.append(FIELD_CHILD_TYPE).append(",");
            sql.append(Isbursts).append(",");
            sql.append(Cover).append(",");
            sql.append(Isfold).append(",");
            sql.append(Animationtype).append(",");
            sql.append(FIELD_NUMBER).append(")");
            sql.append(" VALUES (");
            sql.append(bean.getGiftid()).append(",");
            sql.append(bean.getGiftamount()).append(",");
            sql.append(DatabaseUtils.sqlEscapeString(String.valueOf(bean.getName()))).append(",");
            sql.append(bean.getGoldcoin()).append(",");
            sql.append(bean.getDiamond()).append(",");
            sql.append(bean.getCategory()).append(",");
            sql.append(bean.getType()).append(",");
            sql.append(bean.getChildtype()).append(",");
            sql.append(bean.getIsbursts()).append(",");
            sql.append(DatabaseUtils.sqlEscapeString(String.valueOf(bean.getCover()))).append(",");
            sql.append(bean.getIsfold()).append(",");
            sql.append(bean.getAnimationtype()).append(",");
            sql.append(DatabaseUtils.sqlEscapeString(String.valueOf(bean.getNumber()))).append(");");
            database.execSQL(sql.toString());
            // Reached only after both statements succeed; without it, endTransaction discards the
            // delete as well.
            database.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (database != null) {
                        try {
                            database.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Query with one ? placeholder, bound to the type by getGifts(String).
     */
    private String getQuerySQL() {
        return "SELECT * FROM " + TABLE_NAME +
                " WHERE " + Type + " = ?;";
    }

}

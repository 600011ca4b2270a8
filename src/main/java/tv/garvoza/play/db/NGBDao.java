package tv.garvoza.play.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * The ws urls found for each play url, kept in the ngb table of NGBHelper: the key is the play
 * url, the value the ws urls joined by newlines.
 */
public class NGBDao {

    private final NGBHelper helper;

    public NGBDao(Context context) {
        helper = new NGBHelper(context);
    }

    public synchronized void clear() {
        helper.getWritableDatabase().delete("ngb", null, null);
    }

    public synchronized void add(String url, String[] wsurls) {
        ContentValues values = new ContentValues();
        values.put("key", url);
        values.put("value", TextUtils.join("\n", wsurls));
        helper.getWritableDatabase().insert("ngb", null, values);
    }

    /**
     * The ws urls stored for url, or null when there are none.
     */
    public synchronized String[] getNGB(String url) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("ngb", new String[]{"value"}, "key = ?", new String[]{String.valueOf(url)}, null, null, null);
        try {
            if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                return cursor.getString(0).split("\n");
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}

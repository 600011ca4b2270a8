package com.yixia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yixia.sdk.model.CacheModel;
import com.yixia.sdk.utils.Trace;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one writable connection to the cachedata table, opened in the constructor and shared by
 * every method, including the background delete.
 */
public class DBManager{     
    private static final String TAG = "DBManager";
	private DatabaseHelper helper;     
    private SQLiteDatabase db;     
    
    public DBManager(Context context) {         
        Trace.d(TAG, "DBManager --> Constructor");
    	helper = new DatabaseHelper(context);         
        // Opening here runs DatabaseHelper.onCreate on first use, so the table exists before any
        // insert or query.
        db = helper.getWritableDatabase();     
    }
    
    /**
     * add cache entity to database
     * @param item entity
     */
    public void insertData(CacheModel item) {
        if(item != null) {
        	ContentValues cv = new ContentValues();
        	cv.put("qid", item.getQid());
        	cv.put("iid", item.getIid());
        	cv.put("tid", item.getTid());
        	cv.put("time", item.getTime());
        	cv.put("state", item.getState());
            db.insert("cachedata", null, cv);
        }
    }
    
    /**
     * mark cache entity as updated in database
     * @param item entity
     */
    public void updataData(CacheModel item) {
        if(item != null) {
        	
        	try{
	        	ContentValues cv = new ContentValues();
	        	cv.put("qid", item.getQid());
	        	cv.put("iid", item.getIid());
	        	cv.put("tid", item.getTid());	        	
	        	// State is forced to 1 regardless of the item's own state; time is not written, so
	        	// the stored time is kept.
	        	cv.put("state", "1");
	        	
	        	// The where clause compares column iid against the item's iid value, so only the
	        	// item's own rows change.
	        	db.update("cachedata", cv, "iid = ?", new String[]{item.getIid()});
        	}catch (Exception e) {
        		e.printStackTrace();
			}
        }
    }
    
    /**
     * batch add cache entities to database
     * @param list entities
     */
    public void insertDataList(List<CacheModel> list) {
    	if(list==null || list.size()==0)
    		return ;
    	//start db
    	db.beginTransaction(); 
    	try{
	        for(CacheModel item : list) {
	        	ContentValues cv = new ContentValues();
	        	cv.put("qid", item.getQid());
	        	cv.put("iid", item.getIid());
	        	cv.put("tid", item.getTid());
	        	cv.put("time", item.getTime());
	        	cv.put("state", item.getState());
	            db.insert("cachedata", null, cv);
	        }
	        db.setTransactionSuccessful();
    	}catch (Exception e) {
			e.printStackTrace();
		}finally{
			//end db
			db.endTransaction();
			// The shared connection stays open so later calls on this instance can use it.
		}
    }
    

	/**
	 * delete all cache data on a background thread
	 */
	public void deleteCacheData() {
		// Runs unsynchronized on a new thread, so a query or insert issued right after may still
		// see the old rows.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				deleteData();
			}
		}).start();
	}
    
    /**
     * delete the given cache entities
     * @param list entities read by query()
     */
    public void deleteData(List<CacheModel> list) {
    	try{
    		for (CacheModel item : list) {
    			db.delete("cachedata", "_id = ?", new String[]{String.valueOf(item.getId())});
    		}
    	}catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * delete all data 
     */
    public void deleteData() {

    	try{
    		db.delete("cachedata", null, null);
				
			
    	}catch (Exception e) {
    		e.printStackTrace();
    	}
        
    }


    
    /**
     * read all cache entities
     * @return list of entities
     */
    public List<CacheModel> query() {
        ArrayList<CacheModel> list = new ArrayList<CacheModel>();
        Cursor c = queryTheCursor();
        if(c!=null){
	        // An empty table gives an empty list, and a closed database also gives an empty list
	        // rather than null.
	        while (c.moveToNext()) {
	       	 	CacheModel picData = new CacheModel();
		       	picData.setId(c.getLong(c.getColumnIndex("_id")));
		       	picData.setQid(c.getString(c.getColumnIndex("qid")));
		       	picData.setIid(c.getString(c.getColumnIndex("iid")));
		       	picData.setTid(c.getString(c.getColumnIndex("tid")));
		       	picData.setTime(c.getString(c.getColumnIndex("time")));
		       	picData.setState(c.getInt(c.getColumnIndex("state")));
	       	 list.add(picData);
			}
	        c.close();
        }
        return list;
    }

    
    /** 
     * cursor over all cache rows
     * @return cursor, or null if the database is closed
     */
    public Cursor queryTheCursor() {
    	Cursor c = null;
    	// Guards against use after the connection has been closed.
    	if(db.isOpen()){
    		Trace.d(TAG, "DBManager --> queryTheCursor");
    		c = db.rawQuery("SELECT * FROM cachedata", null);
    	}
        return c;
    }

}

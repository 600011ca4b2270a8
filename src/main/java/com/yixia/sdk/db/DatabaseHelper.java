/*
 * Opens the SQLite database "com_yixia_ad" at schema version 1 and, on first creation only, builds
 * the cachedata table that holds cached entries with a state flag.
 */
package com.yixia.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    
    
    /**
     * The _id column is the AUTOINCREMENT row key, and deletes of single entries match rows by it.
     */
    private static final String SQL_CREATE_MAIN = "CREATE TABLE IF NOT EXISTS cachedata (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, qid TEXT, iid TEXT,tid TEXT,time TEXT,state INTEGER)";
    

    public DatabaseHelper(Context context) {         
        super(context, "com_yixia_ad", null, 1);
    }
    
    //create database when you call getWritableDatabase(), getReadableDatabase() or openDataBase methods.
    @Override
    public void onCreate(SQLiteDatabase db) {
    	Log.e("onCreate database", "onCreate database");
    	// IF NOT EXISTS keeps this statement harmless if the table is already present.
    	db.execSQL(SQL_CREATE_MAIN);
    }
    
    //update database version 
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// The body leaves the cachedata table unchanged when the version number rises.
    	Log.e("onUpgrade database", "onUpgrade database");
    	

    }
    
    //open database connection
 	@Override
 	public void onOpen(SQLiteDatabase db) {
 		super.onOpen(db);
 		Log.e("I opened the database", "I opened the database");
 	}

}

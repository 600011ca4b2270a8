package com.yixia.sdk.file;

import android.content.Context;
import android.content.SharedPreferences;

public class FilePreferences {

	public static final String UN_PREF = "un_pref";


	public static final String UN_ID = "un_id";

	/**
	 * Static, so every caller shares one preferences file regardless of which Context is passed
	 * later.
	 */
	private static SharedPreferences pref;
	
	private static FilePreferences instance;

	private FilePreferences() {

	}

	/**
	 * get the shared instance backed by the un_pref preferences
	 * @param context
	 * @return pref obj
	 */
	public static FilePreferences getUnPref(Context context){
		// Only the first Context is used; later calls return the existing instance.
		if (pref == null)
	    {
	      synchronized (FilePreferences.class)
	      {
	        if (pref == null)
	        {
	        	instance = new FilePreferences();
	          pref = context.getSharedPreferences(UN_PREF, Context.MODE_PRIVATE);
	        }
	      }
	    }
		return instance;
	}
	
	

	
	


	public void setUuid(String uuid) {
		pref.edit().putString(UN_ID, uuid).commit();
	}

	public String getUuId() {
		// Returns null until setUuid has stored a value.
		return pref.getString(UN_ID, null);
	}
	
	/**
	 * json cache
	 * @param jsonkey
	 * @param value
	 */
	public void saveJsonCache(String jsonkey,String value){
		pref.edit().putString(jsonkey, value).commit();
	}
	
	/**
	 * get cache
	 * @param jsonkey
	 */
	public String getJsonCache(String jsonkey){
		// A missing key gives an empty string, not null.
		return pref.getString(jsonkey, "");
	}
	

}

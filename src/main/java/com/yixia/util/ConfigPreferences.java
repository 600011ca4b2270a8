/*
 * Resolves request addresses from stored settings: a lazily created singleton wraps the
 * SettingsStore, and each ReqPre constant supplies a settings key plus the default returned when
 * nothing is stored under that key. init must run once before getValue or getValues, because the
 * store field stays null until then.
 */
package com.yixia.util;

import android.content.Context;

import com.yixia.prefs.SettingsStore;

public class ConfigPreferences {
	
	private SettingsStore store;
	private static ConfigPreferences instance;
	
	public static ConfigPreferences getInstance() {
		if (instance == null) {
			synchronized (ConfigPreferences.class) {
				if (instance == null) {
					instance = new ConfigPreferences();
				}
			}
		}
		return instance;
	}
	
	private ConfigPreferences()
	{
		
	}
	
	public void init(Context context)
	{
		store = SettingsStore.getInstance();
		store.init(context.getApplicationContext());
	}
	
	public static String getValue(ReqPre key)
	{
		// Goes through the singleton's store field, so a call made before init throws
		// NullPointerException.
		return ConfigPreferences.getInstance().store.getString(key.key, key.def);
	}
	
	// Concatenates the stored values of all given keys, e.g. host + path
	public static String getValues(ReqPre... key)
	{
		// With no keys the result is empty; getValues(ReqHost, ReqGetAd) with nothing stored
		// yields the host default followed by "/v2/ad/getad".
		if(ArrayUtils.isEmpty(key))
		{
			return "";
		}
		else
		{
			StringBuilder result = new StringBuilder(); 
			for(ReqPre r : key)
			{
				String vValue = getValue(r);
				result.append(vValue);
			}
			return result.toString();
		}
	}
	
	public enum ReqPre
	{
		ReqHost(	"req_host",	"https://api.videoapp.example",	"host地址"),
		ReqGetAd(	"req_get_ad",	"/v2/ad/getad",	"硬广请求接口"),
		ReqFilmAd(	"req_film_ad",	"/v2/ad/filmad",	"贴片广告"),
		ReqConf(	"req_conf",	"/v2/load_conf",	"秒拍广告配置"),
		ReqAds(		"req_ads",	"/v2/ads",	"批量获取广告接口"),
		ReqReport(	"req_report",	"/v2/ad/impclick",	"上报接口");
		
		ReqPre(String key, String def, String desc)
		{
			this.key = key;
			this.def = def;
			this.desc = desc;
		}
		
		public String key;
		public String def;
		public String desc;
	}
}

/*
 * Holds five reminder counts, filled either from a JSON response, where each key holds an object
 * with a data field, or from values stored in preferences.
 */
package com.yixia.videoeditor.api.result;

import java.io.Serializable;

import com.yixia.videoeditor.commom.prefs.SharedPrefs;
import com.yixia.videoeditor.commom.net.response.BaseResult;

import org.json.JSONObject;

public class RemindResult extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public int fans;
	public int feed;
	public int atme;
	public int cmt;
	public int broadcast;

	public RemindResult(JSONObject json) {
		super(json);
		// A count stays 0 when its key is absent, and a missing data field also gives 0.
		if (json.has("fans"))
			fans = json.optJSONObject("fans").optInt("data");
		if (json.has("feed"))
			feed = json.optJSONObject("feed").optInt("data");
		if (json.has("atme"))
			atme = json.optJSONObject("atme").optInt("data");
		if (json.has("cmt"))
			cmt = json.optJSONObject("cmt").optInt("data");
		if (json.has("broadcast"))
			broadcast = json.optJSONObject("broadcast").optInt("data");
	}

	/**
	 * Skips JSON parsing so that the preference loader can fill the fields.
	 */
	public RemindResult() {
	}

	/**
	 * Reads each count from its remind_ key and falls back to 0 when nothing is stored.
	 */
	public static RemindResult getRemindByPreference() {
		RemindResult r = new RemindResult();
		SharedPrefs prefs = new SharedPrefs();
		r.fans = prefs.getInt("remind_fans", 0);
		r.atme = prefs.getInt("remind_atme", 0);
		r.broadcast = prefs.getInt("remind_broadcast", 0);
		r.feed = prefs.getInt("remind_feed", 0);
		r.cmt = prefs.getInt("remind_cmt", 0);
		return r;
	}
}

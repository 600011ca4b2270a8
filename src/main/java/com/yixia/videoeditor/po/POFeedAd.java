/*
 * Reads an ad entry's type, data, icon, pic, title and desc from JSON; optString turns any missing
 * key into an empty string.
 */
package com.yixia.videoeditor.po;

import org.json.JSONObject;

public class POFeedAd implements DontObs {
	public String type;
	public String desc;
	public String data;
	public String icon;
	public String pic;
	public String title;
	public POFeedAd(JSONObject json) {
		type = json.optString("type");
		data = json.optString("data");
		icon = json.optString("icon");
		pic = json.optString("pic");
		title = json.optString("title");
		desc = json.optString("desc");
	}

}

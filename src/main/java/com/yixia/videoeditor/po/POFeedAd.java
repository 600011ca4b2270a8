package com.yixia.videoeditor.po;

import org.json.JSONObject;

public class POFeedAd implements DontObs {
	public String type;
	public String desc;
	public String data;
	public String icon;
	public String pic;
	public String title;
	/**
	 * Missing keys become empty strings, never null.
	 */
	public POFeedAd(JSONObject obj) {
		type = obj.optString("type");
		data = obj.optString("data");
		icon = obj.optString("icon");
		pic = obj.optString("pic");
		title = obj.optString("title");
		desc = obj.optString("desc");
	}

}

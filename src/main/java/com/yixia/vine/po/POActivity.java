package com.yixia.vine.po;

import org.json.JSONObject;

public class POActivity {
	
	public String title;
	public int type;
    public String url;
    public String pic;
    public String content;
    public String topic;
	
	/**
	 * Missing keys become empty strings or 0 through optString and optInt. When present, "img" and
	 * "info" override pic and url.
	 */
	public POActivity(JSONObject object){
		title = object.optString("title");
		type = object.optInt("type");
		url = object.optString("url");
		pic = object.optString("pic");
		content =  object.optString("content");
		topic = object.optString("topic");
		if(object.has("img")){
			pic = object.optString("img");
		}
		if(object.has("info")){
			url = object.optString("info");
		}
	}
}

/*
 * Interest item built from JSON; isSelected starts false and is never set from the JSON.
 */
package com.yixia.videoeditor.po;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 兴趣类型
 */
public class POInterest implements DontObs,Serializable{
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String pic;
	public boolean isSelected;

	public POInterest() {

	}

	public POInterest(JSONObject json) {
		id = json.optString("id");
		// The name comes from the "title" key.
		name = json.optString("title");
		pic = json.optString("pic");
	}
}

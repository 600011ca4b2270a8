/*
 * Hot-search entry parsed from JSON; only title, type and data are read, and the other fields keep
 * their defaults.
 */
package com.yixia.videoeditor.po;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 热搜榜
 * 
 */
public class POHotSearch implements  DontObs ,Serializable{
	 private static final long serialVersionUID = 1L;
	public String title;
	public String type;
	public String data;
	public String desc;
	public String ios_s;
	public String startTime;
	public String endTime;
	public int weight;
	public boolean isTopic = false;
	
	public POHotSearch(JSONObject json_recent){
		title = json_recent.optString("title");
		type = json_recent.optString("type");
		data = json_recent.optString("data");
		// isTopic is set when type equals "topic" in any letter case, for example "Topic" or
		// "TOPIC".
		if(type != null && type.toLowerCase().equals("topic")){
			isTopic = true;
		}
	}
}

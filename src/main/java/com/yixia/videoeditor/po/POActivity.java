/*
 * A slide item read from a JSON object, where the alternate keys img and info override pic and
 * url.
 */
package com.yixia.videoeditor.po;

import org.json.JSONObject;

/**
 * 幻灯片对象
 * 
 * 
 */
public class POActivity implements DontObs {

	/** 标题 */
	public String title;

	/** 类型 */
	public int type;

	public String url; // 点击之后的链接地址，为空则不跳转
	public String pic; // 图片对应的url
	public String content; // 活动的内容
	public String topic;

	public POActivity(JSONObject data) {
		title = data.optString("title");
		type = data.optInt("type");
		url = data.optString("url");
		pic = data.optString("pic");
		content = data.optString("content");
		topic = data.optString("topic");
		// The has() checks keep the earlier pic and url when img or info is absent. When both pic
		// and img are present, img wins, and info wins over url in the same way.
		if(data.has("img"))pic=data.optString("img");
		if(data.has("info"))url=data.optString("info");
	}
}

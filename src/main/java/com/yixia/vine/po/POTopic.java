/*
 * An ORMLite-persisted topic record filled from one of two JSON shapes. The one-argument
 * constructor reads the regular topic fields. The two-argument constructor reads the URL shape,
 * where the cover comes from "pic" instead of "img"; its boolean is never read and only selects
 * that overload. _id is generated by the database, and neither constructor sets topicType.
 */
package com.yixia.vine.po;

import com.j256.ormlite.field.DatabaseField;

import org.json.JSONObject;

/**
 * 话题
 */
public class POTopic {
	/** 自增 */
	@DatabaseField(generatedId = true)
	public long _id;
	/** 排行 */
	@DatabaseField
	public int count;
	/** 话题 */
	@DatabaseField
	public String topic;
	@DatabaseField
	public String stpid;
	/** 最后更新时间 */
	@DatabaseField
	public long lastModify;
	/** 封面图 */
	@DatabaseField
	public String img;
	/** 标题 */
	@DatabaseField
	public String title;
	/** 描述 */
	@DatabaseField
	public String content;
	/** 信息来源 */
	@DatabaseField
	public String info;
	/** 类型 */
	@DatabaseField
	public String type;
	/** activity类型数据，带的封面数组 */
	@DatabaseField
	public String mobileBanner;
	/** builtin类型 数据，带的封面数组 */
	@DatabaseField
	public String innerbanner;
	/** 话题附加url字段 */
	@DatabaseField
	public String url;

	/** 话题类型 */
	@DatabaseField
	public String topicType;

	public static final String TOPIC_TYPE = "topic";
	public static final String ACTIVITY_TYPE = "activity";
	public static final String URL_TYPE = "url";

	public POTopic() {
	}

	/**
	 * 解析话题的json数据
	 * 
	 * @param json
	 */
	public POTopic(JSONObject json) {
		count = json.optInt("count");
		topic = json.optString("topic");
		stpid = json.optString("stpid");
		lastModify = json.optLong("lastModify");
		title = json.optString("title");
		content = json.optString("content");
		img = json.optString("img");
		info = json.optString("info");
		type = json.optString("type");
		// The JSON key "banner" is stored in mobileBanner.
		mobileBanner = json.optString("banner");
		innerbanner = json.optString("innerbanner");
	}
	
	/**
	 * 解析带url的话题json数据
	 * 
	 * @param json
	 */
	public POTopic(JSONObject json,boolean url) {
		this.url = json.optString("url");
		this.title = json.optString("title");
		this.content = json.optString("content");
		this.img = json.optString("pic");
		this.mobileBanner = json.optString("banner");
		this.innerbanner = json.optString("innerbanner");
	}
}

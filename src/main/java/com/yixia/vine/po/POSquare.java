/*
 * One item of the channel square, filled from JSON in several shapes. The one-argument constructor
 * reads activity and topic fields, and the boolean constructor reads a link card. POSquareChannel
 * and POSquareTopic overwrite fields on an existing instance, and the int-typed constructor sets
 * contentType and prepares one section. Only the annotated fields are ORMLite columns; the section
 * lists, contentType and poChannel live in memory only.
 */
package com.yixia.vine.po;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

import org.json.JSONObject;

public class POSquare {

	@DatabaseField(generatedId = true)
	public long _id;
	@DatabaseField
	public String url;
	@DatabaseField
	public String innerbanner;
	@DatabaseField
	public String title;
	@DatabaseField
	public String content;
	@DatabaseField
	public String mobileBanner;
	@DatabaseField
	public String img;
	@DatabaseField
	public String info;
	@DatabaseField
	public String type;
	@DatabaseField
	public int count;
	@DatabaseField
	public String topic;
	@DatabaseField
	public String stpid;
	@DatabaseField
	public long lastModify;

	@DatabaseField
	public String categoryId;
	@DatabaseField
	public String topicType;

	public POSquare() {}

	/**
	 * json must be non-null; the key "banner" goes into mobileBanner.
	 */
	public POSquare(JSONObject json) {
		count = json.optInt("count");
		topic = json.optString("topic");
		stpid = json.optString("stpid");
		lastModify = json.optLong("lastModify");
		title = json.optString("title");
		content = json.optString("content");
		img = json.optString("img");
		info = json.optString("info");
		type = json.optString("type");
		mobileBanner = json.optString("banner");
		innerbanner = json.optString("innerbanner");
	}

	/**
	 * Ordinary method on an existing object: it overwrites categoryId, title and img from id, name
	 * and pic and leaves all other fields as they were.
	 */
	public void POSquareChannel(JSONObject json) {
		categoryId = json.optString("id");
		title = json.optString("name");
		img = json.optString("pic");
	}

	/**
	 * Reads "topic" twice: once as a string into topicType, and once as a nested object whose
	 * topic and stpid go into title and stpid.
	 */
	public void POSquareTopic(JSONObject json) {
		topicType = json.optString("topic");
		JSONObject object = json.optJSONObject("topic");
		if (object != null) {
			title = object.optString("topic");
			stpid = object.optString("stpid");
		}
	}

	/**
	 * The flag is not read; it only selects this overload, which takes img from "pic" rather than
	 * "img" and also reads url.
	 */
	public POSquare(JSONObject json, boolean bool) {
		url = json.optString("url");
		title = json.optString("title");
		content = json.optString("content");
		img = json.optString("pic");
		mobileBanner = json.optString("banner");
		innerbanner = json.optString("innerbanner");
	}

	// 频道广场数据
	public static final int TYPE_ACTIVITY = 0;
	public static final int TYPE_RECOMMEND_FOLLOW = 1;
	public static final int TYPE_CHANNEL = 2;
	public static final int TYPE_TOPIC = 3;
	public static final int TYPE_STAR = 4;
	public static final int TYPE_HOT_RECOMMEND = 5;
	public static final int TYPE_VIDEO = 6;
	/**
	 * One more than the highest type, TYPE_VIDEO (6), so it equals the number of types 0 to 6.
	 */
	public static final int TYPE_TOTAL = 7;// 总计

	public final static String TOPIC_TYPE = "topic";
	public final static String ACTIVITY_TYPE = "activity";
	public final static String URL_TYPE = "url";

	public ArrayList<POSquare> channels;// 频道列表

	public ArrayList<POSquare> topics;// 话题列表

	public ArrayList<POTopic> activities;// 活动列表

	public ArrayList<POUser> users;// 明星列表

	public int contentType;
	public POChannel poChannel;

	/**
	 * Only creates an empty list for the matching type, and filling it is left to the caller.
	 * TYPE_VIDEO reads its fields directly. Any other type, or a null json, leaves the lists null.
	 */
	public POSquare(JSONObject json, int type) {
		// contentType is recorded only for non-null json; TYPE_RECOMMEND_FOLLOW and
		// TYPE_HOT_RECOMMEND fall to default and create no list.
		if (json != null) {
			contentType = type;
			switch (type) {
				case TYPE_CHANNEL :
					channels = new ArrayList<POSquare>();
					break;
				case TYPE_TOPIC :
					topics = new ArrayList<POSquare>();
					break;
				case TYPE_ACTIVITY :
					activities = new ArrayList<POTopic>();
					break;
				case TYPE_STAR :
					users = new ArrayList<POUser>();
					break;
				case TYPE_VIDEO :// 频道id,分类名,图标,推荐视频
					categoryId = json.optString("category");
					title = json.optString("name");
					img = json.optString("icon");
					// poChannel is parsed from the same object as the category fields above.
					poChannel = new POChannel(json);
					break;
				default :
					break;
			}
		}
	}

}

/*
 * Parses one feed event. The constructor copies its ids, then turns the string "type" into an int
 * feedType through setFeedType, matched case-insensitively against FEEDITEMTYPE names. Entries
 * with no "type" but with "liker" are treated as likes, and entries with neither keep feedType 0,
 * TYPE_SEND. The int constants do not follow enum order, and TYPE_UPLOADING (6) has no enum name,
 * so setFeedType never produces it.
 */
package com.yixia.vine.po;

import com.yixia.vine.utils.StringUtils;

import org.json.JSONObject;

public class POFeed {

	public int id;
	public String lastId;
	public String eventid;// 在流中的索引id
	public String topic;
	public String sevtid;// 事件id
	public int selfMark;
	public int feedType;

	public static final int TYPE_SEND = 0;// 视频发布完成
	public static final int TYPE_FORWARD = 1;// 转发
	public static final int TYPE_COMMENT = 2;// 评论
	public static final int TYPE_FOLLOW = 3;// 关注
	public static final int TYPE_FOLLOW_MUL = 8;// 批量关注
	public static final int TYPE_USER = 4;// 用户信息修改 {"type":"user"}
	public static final int TYPE_LIKE = 10;// 赞
	public static final int TYPE_FRIEND = 5;// {"type":"friend"}
	public static final int TYPE_ADVISE = 7;// {"type":"advise"}
	public static final int TYPE_UPLOADING = 6;// 视频上传中
	public static final int TYPE_USER_INFO_DATA = 9;// 用户信息数据

	public enum FEEDITEMTYPE {
		channel, forward, comment, follow, mulfollow, user, friend, advise, data_info, like
	}

	public POFeed() {
		super();
	}

	public POFeed(JSONObject json) {
		super();

		// json must be non-null; missing keys give 0 or empty strings.
		this.id = json.optInt("id");
		this.lastId = json.optString("lastId");
		this.eventid = json.optString("eventid");
		this.topic = json.optString("topic");
		this.sevtid = json.optString("sevtid");
		this.selfMark = json.optInt("selfMark");

		if (json.has("type")) {
			setFeedType(json.optString("type"));
		} else if (json.has("liker")) {
			// 处理特殊情况，当前接口无type时返回
			setFeedType(FEEDITEMTYPE.like.toString());
		}

		// Runs after the type is resolved because it switches on feedType.
		getDataByType(json);
	}

	private void getDataByType(JSONObject json) {
		switch (feedType) {
		case TYPE_FOLLOW_MUL:// 批量关注
			json.optJSONObject("item");
			break;
		default:
			break;
		}
	}

	public void setFeedType(String feedTypeStr) {
		// An empty string maps to TYPE_USER, while a non-empty unknown string leaves feedType
		// unchanged, which is 0 on a fresh object.
		if (StringUtils.isEmpty(feedTypeStr)) {
			feedType = TYPE_USER;
			return;
		}

		// Example: "Comment" matches comment ignoring case and gives TYPE_COMMENT, 2, while
		// "mulfollow" gives 8.
		if (feedTypeStr.equalsIgnoreCase(FEEDITEMTYPE.channel.toString())) {
			feedType = TYPE_SEND;
		} else if (feedTypeStr.equalsIgnoreCase(FEEDITEMTYPE.forward.toString())) {
			feedType = TYPE_FORWARD;
		} else if (feedTypeStr.equalsIgnoreCase(FEEDITEMTYPE.comment.toString())) {
			feedType = TYPE_COMMENT;
		} else if (feedTypeStr.equalsIgnoreCase(FEEDITEMTYPE.follow.toString())) {
			feedType = TYPE_FOLLOW;
		} else if (feedTypeStr.equalsIgnoreCase(FEEDITEMTYPE.user.toString())) {
			feedType = TYPE_USER;
		} else if (feedTypeStr.equalsIgnoreCase(FEEDITEMTYPE.friend.toString())) {
			feedType = TYPE_FRIEND;
		} else if (feedTypeStr.equalsIgnoreCase(FEEDITEMTYPE.advise.toString())) {
			feedType = TYPE_ADVISE;
		} else if (feedTypeStr.equalsIgnoreCase(FEEDITEMTYPE.mulfollow.toString())) {
			feedType = TYPE_FOLLOW_MUL;
		} else if (feedTypeStr.equalsIgnoreCase(FEEDITEMTYPE.data_info.toString())) {
			feedType = TYPE_USER_INFO_DATA;
		} else if (feedTypeStr.equalsIgnoreCase(FEEDITEMTYPE.like.toString())) {
			feedType = TYPE_LIKE;
		}
	}
}

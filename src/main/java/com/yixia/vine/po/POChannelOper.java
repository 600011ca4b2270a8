/*
 * Holds one action on a video, such as a comment or a reward, built through one of three entry
 * points. The JSON constructor fills only relation and user, parseRewards fills only the donor
 * user and gold, and parseVideoComment fills the comment text, time, place, weibo fields, user and
 * toUser.
 */
package com.yixia.vine.po;

import org.json.JSONObject;

/**
 * 一个频道操作信息
 * 
 */
public class POChannelOper {

	/**
	 * 频道操作ID
	 */
	public String scmtid;
	public String content;
	public long createTime;
	public String createTimeNice;

	/**
	 * 该评论相关的用户信息
	 */
	public POUser user;

	/**
	 * 目标用户信息
	 */
	public POUser toUser;

	public String location;
	public String locationText;
	public String weiboNick;
	public String weiboIcon;
	public String weiboId;
	public int relation;
	public boolean v;

	public POChannelOper() {
	}

	/**
	 * relation and the outer "sinaUser" flag are copied onto the user built from "user", so the
	 * user carries both.
	 */
	public POChannelOper(JSONObject json) {

		relation = json.optInt("relation");

		if (json.has("user")) {
			user = new POUser(json.optJSONObject("user"));
			user.relation = relation;
			user.sinaUser = json.optBoolean("sinaUser");
		}
	}

	/**
	 * 解析打赏信息
	 */
	public static POChannelOper parseRewards(JSONObject item) {
		// user is non-null on return even for a null item or one without "user"; gold is read from
		// the outer item but stored only when the user object exists.
		POChannelOper rewardInfo = new POChannelOper();
		rewardInfo.user = new POUser();
		if (item != null) {
			JSONObject userInfo = item.optJSONObject("user");
			int gold = item.optInt("gold");
			if (userInfo != null) {
				rewardInfo.user.username = userInfo.optString("loginName");
				rewardInfo.user.nickname = userInfo.optString("nick");
				rewardInfo.user.suid = userInfo.optString("suid");
				rewardInfo.user.sinaV = userInfo.optBoolean("v");
				rewardInfo.user.org_v = userInfo.optInt("org_v");
				rewardInfo.user.icon = userInfo.optString("icon");
				rewardInfo.user.gold = gold;
			}
		}
		return rewardInfo;
	}

	public static POChannelOper parseVideoComment(JSONObject item) {
		POChannelOper comment = new POChannelOper();

		comment.scmtid = item.optString("scmtid");
		comment.content = item.optString("content");
		comment.createTime = item.optLong("createTime");
		comment.createTimeNice = item.optString("createTimeNice");
		comment.location = item.optString("location");
		comment.locationText = item.optString("locationText");
		comment.weiboNick = item.optString("weiboNick");
		comment.weiboIcon = item.optString("weiboIcon");
		comment.weiboId = item.optString("weiboId");
		// fromUser fills user and toUser fills toUser; each stays null when its key is missing.
		if (item.has("fromUser")) {
			comment.user = POUser.parseMessageUserinfo(item.optJSONObject("fromUser"));
		}

		if (item.has("toUser")) {
			comment.toUser = POUser.parseMessageUserinfo(item.optJSONObject("toUser"));
		}

		return comment;
	}
}

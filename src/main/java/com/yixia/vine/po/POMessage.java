/*
 * Parses one notification entry into a flat object whose filled fields depend on its "type":
 * comment, atme, forward, follow, like, donate, activity or msg, each read from a nested object
 * under the same key. Only _id, json and data_token are ORMLite columns, so a stored row holds the
 * raw JSON text kept by parseJSON, and the other fields come from parsing it. User parts go
 * through POUser.parseMessageUserinfo, and channel parts through the POChannel constructor, which
 * receives the whole nested object. isWarn then inspects the action that msg entries set.
 */
package com.yixia.vine.po;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.vine.utils.IsUtils;

import org.json.JSONObject;

public class POMessage {

	@DatabaseField(generatedId = true)
	public long _id;
	public String stpid;
	public String sevtid;
	public String scmtid;
	@DatabaseField
	public String json;

	public String type;
	@DatabaseField
	public String data_token;
	public String img;
	public String url;
	public String banner;
	public String topic;
	public String title;
	public String content;// 内容
	public long createTime;
	public String createTimeNice;// 时间
	public String weiboIcon;// 微博图标
	public String weiboNick;// 微博昵称
	public String weiboId;// 微博Id

	public POUser fromUser;// 用户
	public POUser toUser;// 被处理用户

	public POChannel channel;// 频道

	// 系统消息
	public String msgType;
	public String action;
	public String data;

	/**
	 * Set by the atme and msg branches; the comment, forward, follow, like and donate branches
	 * fill fromUser instead.
	 */
	public POUser user;

	public POMessage() {
		super();
	}

	public POMessage(JSONObject json) {
		super();
		parseJSON(json);
	}

	/**
	 * Fields are assigned and never cleared, so calling this again on the same object leaves
	 * values from the earlier type wherever the new branch does not write.
	 */
	public void parseJSON(JSONObject json) {
		if (json != null) {
			this.json = json.toString();
			this.type = json.optString("type");
			// An unknown type, or a missing nested object, leaves everything except json and type
			// at their defaults.
			if ("comment".equals(type)) {
				JSONObject comment = json.optJSONObject("comment");
				if (comment != null) {
					scmtid = comment.optString("scmtid");
					content = comment.optString("content");
					createTime = comment.optLong("createTime");
					createTimeNice = comment.optString("createTimeNice");
					weiboId = comment.optString("weiboId");
					weiboNick = comment.optString("weiboNick");
					weiboIcon = comment.optString("weiboIcon");
					if (comment.has("channel")) {
						// Built from the comment object itself, not from its channel value; has()
						// only decides whether to build it.
						channel = new POChannel(comment);
					}
					if (comment.has("toUser")) {
						JSONObject userinfo = comment.optJSONObject("toUser");
						this.toUser = POUser.parseMessageUserinfo(userinfo);
					}
					if (comment.has("fromUser")) {
						JSONObject userinfo = comment.optJSONObject("fromUser");
						this.fromUser = POUser.parseMessageUserinfo(userinfo);
					}
				}
			} else if ("atme".equals(type)) {// @我的
				JSONObject atme = json.optJSONObject("atme");
				if (atme != null) {
					content = atme.optString("content");
					createTime = atme.optLong("createTime");
					createTimeNice = atme.optString("createTimeNice");
					if (atme.has("user")) {
						JSONObject userinfo = atme.optJSONObject("user");
						this.user = POUser.parseMessageUserinfo(userinfo);
					}
					if (atme.has("channel")) {
						channel = new POChannel(atme);
					}
				}
			} else if ("forward".equals(type)) { // 转发
				JSONObject forward = json.optJSONObject("forward");
				if (forward != null) {
					content = forward.optString("content");
					createTime = forward.optLong("createTime");
					createTimeNice = forward.optString("createTimeNice");
					sevtid = forward.optString("sevtid");
					if (forward.has("fromUser")) {
						JSONObject userinfo = forward.optJSONObject("fromUser");
						this.fromUser = POUser.parseMessageUserinfo(userinfo);
					}
					if (forward.has("channel")) {
						channel = new POChannel(forward);
					}
				}
			} else if ("follow".equals(type)) { // 关注
				JSONObject follow = json.optJSONObject("follow");
				if (follow != null) {
					createTime = follow.optLong("createTime");
					createTimeNice = follow.optString("createTimeNice");
					if (follow.has("fromUser")) {
						JSONObject userinfo = follow.optJSONObject("fromUser");
						this.fromUser = POUser.parseMessageUserinfo(userinfo);
					}
				}
			} else if ("like".equals(type)) {
				JSONObject like = json.optJSONObject("like");
				if (like != null) {
					createTime = like.optLong("createTime");
					createTimeNice = like.optString("createTimeNice");
					if (like.has("fromUser")) {
						JSONObject userinfo = like.optJSONObject("fromUser");
						this.fromUser = POUser.parseMessageUserinfo(userinfo);
					}
					if (like.has("channel")) {
						channel = new POChannel(like);
					}
				}
			} else if ("donate".equals(type)) {
				// The donate object's "user" is stored in fromUser, whereas atme and msg keep
				// their "user" in user.
				JSONObject like = json.optJSONObject("donate");
				if (like != null) {
					createTime = like.optLong("createTime");
					createTimeNice = like.optString("createTimeNice");
					if (like.has("user")) {
						JSONObject userinfo = like.optJSONObject("user");
						this.fromUser = POUser.parseMessageUserinfo(userinfo);
					}
					if (like.has("channel")) {
						channel = new POChannel(like);
					}
				}
			} else if ("activity".equals(type)) {
				JSONObject activity = json.optJSONObject("activity");
				if (activity != null) {
					createTime = activity.optLong("createTime");
					createTimeNice = activity.optString("createTimeNice");
					content = activity.optString("content");
					img = activity.optString("img");
					banner = activity.optString("banner");
					// url is read from the key "info".
					url = activity.optString("info");
					stpid = activity.optString("stpid");
					title = activity.optString("title");
					topic = activity.optString("topic");
				}
			} else if ("msg".equals(type)) {
				JSONObject msg = json.optJSONObject("msg");
				if (msg != null) {
					// The message text sits under the key "msg" inside the msg object.
					content = msg.optString("msg");
					createTime = msg.optLong("createTime");
					createTimeNice = msg.optString("createTimeNice");
					msgType = msg.optString("msgType");
					action = msg.optString("action");
					data = msg.optString("data");
					if (msg.has("user")) {
						JSONObject userinfo = msg.optJSONObject("user");
						this.user = POUser.parseMessageUserinfo(userinfo);
					}
				}
			}
		}
	}

	// 是否需要处理的消息
	public boolean isWarn() {
		// Compares action, which only the msg branch sets, against "warn" and "delchan".
		return IsUtils.equals("warn", action) || IsUtils.equals("delchan", action);
	}

}

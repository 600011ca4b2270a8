/*
 * Holds one comment on a video and fills it from server JSON in three ways. The JSON constructor
 * reads a full comment with its sender, receiver and quoted parent. parseReplyme reads a reply
 * entry that carries a channel, and parseForward reads a forward entry along with the sender's
 * gender. Each path sets a different subset of fields and leaves the rest at their defaults, so a
 * reader must know which path built an instance.
 */
package com.yixia.vine.po;

import org.json.JSONObject;

public class POComment {// 评论

	public String scmtid;// 评论id
	public String content;
	public long create_time;
	public String create_time_nice;
	public String from_user_suid;
	public String from_user_icon;
	public String from_user_login_name;
	public String from_user_nick;
	public boolean from_user_v;

	public String to_user_suid;
	public String to_user_icon;
	public String to_user_loginName;
	public String to_user_nick;
	public boolean to_user_v;

	public String parent_content;
	public String parent_type;

	public String weiboId;
	public String weiboNick;
	public String weiboIcon;

	public boolean expend = false;// 标记是否已经展开

	// 额外解析
	public POChannel channel;

	/**
	 * Set only by parseForward, from fromUser.ext.gender; it stays 0 on the other two paths and
	 * whenever ext is absent.
	 */
	public int from_user_gender;// 性别

	public POComment() {
		super();
	}

	public POComment(JSONObject json) {
		super();
		// A null json yields an object with every field at its default rather than an exception;
		// missing string keys become empty strings, and missing numbers or flags become 0 or
		// false.
		if (json != null) {
			weiboIcon = json.optString("weiboIcon");
			weiboId = json.optString("weiboId");
			weiboNick = json.optString("weiboNick");

			content = json.optString("content");
			create_time = json.optLong("createTime");
			create_time_nice = json.optString("createTimeNice");
			scmtid = json.optString("scmtid");

			JSONObject fromUser = json.optJSONObject("fromUser");
			if (fromUser != null) {
				from_user_icon = fromUser.optString("icon");
				from_user_login_name = fromUser.optString("loginName");
				from_user_nick = fromUser.optString("nick");
				from_user_suid = fromUser.optString("suid");
				from_user_v = fromUser.optBoolean("v");
			}

			// Only the quoted comment's text and type are kept from parent; with no parent object,
			// both stay null.
			JSONObject parent = json.optJSONObject("parent");
			if (parent != null) {
				parent_content = parent.optString("content");
				parent_type = parent.optString("type");
			}

			JSONObject toUser = json.optJSONObject("toUser");
			if (toUser != null) {
				to_user_icon = toUser.optString("icon");
				to_user_loginName = toUser.optString("loginName");
				to_user_nick = toUser.optString("nick");
				to_user_suid = toUser.optString("suid");
				to_user_v = toUser.optBoolean("v");
			}

		}
	}

	// 解析回复我的消息
	public static POComment parseReplyme(JSONObject json) {
		// Returns null for null input, whereas the constructor always returns an object.
		POComment comment = null;
		if (json != null) {
			comment = new POComment();
			// The channel is parsed from the whole entry rather than from a nested key, and the
			// text of replyCmt is stored as parent_content.
			comment.channel = new POChannel(json);
			comment.scmtid = json.optString("scmtid");
			JSONObject replyCmt = json.optJSONObject("replyCmt");
			if (replyCmt != null) {
				comment.parent_content = replyCmt.optString("content");
			}
		}
		return comment;
	}

	// 解析转发
	public static POComment parseForward(JSONObject json) {
		POComment comment = null;
		if (json != null) {
			comment = new POComment();
			comment.content = json.optString("content");
			comment.create_time = json.optLong("createTime");
			comment.create_time_nice = json.optString("createTimeNice");
			JSONObject fromUser = json.optJSONObject("fromUser");
			if (fromUser != null) {
				comment.from_user_icon = fromUser.optString("icon");
				comment.from_user_login_name = fromUser.optString("loginName");
				comment.from_user_nick = fromUser.optString("nick");
				comment.from_user_suid = fromUser.optString("suid");
				comment.from_user_v = fromUser.optBoolean("v");

				// Gender sits one level deeper, under fromUser.ext, and is read only when fromUser
				// itself is present.
				JSONObject ext = fromUser.optJSONObject("ext");
				if (ext != null) {
					comment.from_user_gender = ext.optInt("gender");
				}

			}
			JSONObject replyCmt = json.optJSONObject("replyCmt");
			if (replyCmt != null) {
				comment.parent_content = replyCmt.optString("content");
			}
		}
		return comment;
	}
}

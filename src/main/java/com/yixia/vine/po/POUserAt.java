/*
 * Small record for a mentioned user, holding suid, nickname, icon and the v flag, plus a
 * database-generated _id and a datetime column. It can be built empty, copied from a POUser, or
 * read from JSON.
 */
package com.yixia.vine.po;

import com.j256.ormlite.field.DatabaseField;

import org.json.JSONObject;

public class POUserAt {

	public POUserAt() {

	}

	public POUserAt(POUser user) {
		this.suid = user.suid;
		this.nickname = user.nickname;
		this.icon = user.icon;
		this.v = user.sinaV;
	}

	/**
	 * jsonObject must not be null.
	 */
	public POUserAt(JSONObject jsonObject) {
		suid = jsonObject.optString("suid");
		icon = jsonObject.optString("icon");
		nickname = jsonObject.optString("nick");
		v = jsonObject.optBoolean("v");
	}

	@DatabaseField(generatedId = true)
	public long _id;

	@DatabaseField
	public String suid;

	@DatabaseField
	public String nickname;

	@DatabaseField
	public String icon;

	@DatabaseField
	public boolean v;

	@DatabaseField
	public long datetime;

}

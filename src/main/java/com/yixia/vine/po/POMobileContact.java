/*
 * Contact-list friend entries; parseMobileContactFriends maps loginName to name and nick to
 * nickname, and each parsed contact starts checked.
 */
package com.yixia.vine.po;

import org.json.JSONObject;

public class POMobileContact {// 联系人好友

	public String icon;// 用户图标
	public String name;// 姓名
	public String nickname;// 昵称
	public boolean checked = true;// 选中状态
	public String suid;
	public boolean isV = false;// 是否v认证用户
	public String vReason;// v认证参考

	public static POMobileContact parseMobileContactFriends(JSONObject jb) {
		POMobileContact object = null;
		if (jb != null) {
			object = new POMobileContact();

			object.icon = jb.optString("icon");
			object.name = jb.optString("loginName");
			object.nickname = jb.optString("nick");
			object.suid = jb.optString("suid");
			object.isV = jb.optBoolean("v");

			JSONObject weiboInfo = jb.optJSONObject("weiboInfo");
			// vReason is read only when weiboInfo is an object holding that key; otherwise it
			// stays null.
			if (weiboInfo != null && weiboInfo.has("vReason")) {
				object.vReason = weiboInfo.optString("vReason");
			}
		}
		return object;
	}

	/**
	 * Only null is checked here; the returned contact keeps all defaults, so checked is true and
	 * isV false.
	 */
	public static POMobileContact parseWeiboFriends(JSONObject jb) {
		POMobileContact object = null;
		if (jb != null) {
			object = new POMobileContact();
		}
		return object;
	}

}

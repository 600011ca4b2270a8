/*
 * Contact entry for a friends list, with a checked flag that starts true.
 * parseMobileContactFriends builds one from a server JSON user object, while parseWeiboFriends
 * only yields a blank instance.
 */
package com.yixia.videoeditor.po;

import org.json.JSONObject;

/**
 * 手机联系人
 * 
 */
public class POMobileContact implements DontObs {
	/*手机号码*/
	public String name;
	/*勾选状态*/
	public boolean checked = true;
	/*头像*/
	public String icon;

	public boolean isV = false;
	public String vReason;
	public String nickname;
	public String suid;


	/**
	 * Returns null for null input. name takes loginName rather than the nick, which goes to
	 * nickname. vReason is set only when a weiboInfo object with that key exists, and otherwise
	 * stays null.
	 */
	public static POMobileContact parseMobileContactFriends(JSONObject jsonObject){
		POMobileContact mobileContact=null;
		if (jsonObject != null) {
			mobileContact= new POMobileContact();
			mobileContact.icon=jsonObject.optString("icon");
			mobileContact.name=jsonObject.optString("loginName");
			mobileContact.nickname=jsonObject.optString("nick");
			mobileContact.suid=jsonObject.optString("suid");
			mobileContact.isV = jsonObject.optBoolean("v");
			JSONObject weiboInfo=jsonObject.optJSONObject("weiboInfo");
			if(weiboInfo!=null&&weiboInfo.has("vReason")) {
				mobileContact.vReason=weiboInfo.optString("vReason");
			}
		}
		return mobileContact;
	}


	/**
	 * 返回空的联系人对象，object 为 null 时返回 null
	 */
	public static POMobileContact parseWeiboFriends(JSONObject object) {
		POMobileContact mobileContact=null;
		if (object != null) {
			mobileContact= new POMobileContact();
		}
		return mobileContact;
	}
}

/*
 * Carries third-party account fields and a sign string over them, read from JSON under the key
 * constants declared at the top. The constructor reads each field through its constant, so
 * renaming a constant's value changes which JSON key fills that field.
 */
package com.yixia.videoeditor.po;

import java.io.Serializable;

import org.json.JSONObject;

public class PoYizhiboSign implements DontObs,Serializable{
	
	public static final String YIZHIBO_SIGN = "sign";
	public static final String YIZHIBO_MTOKEN = "mtoken";
	public static final String YIZHIBO_NICKNAME = "nickname";
	public static final String YIZHIBO_BIRTHDAY = "birthday";
	public static final String YIZHIBO_SEX = "sex";
	public static final String YIZHIBO_AVATAR = "avatar";
	public static final String YIZHIBO_OPENID = "openid";
	public static final String YIZHIBO_MID = "mid";
	
	/**
	 * 用户MID
	 */
	public String mid;
	/**
	 * 第三方MID
	 */
	public String openid;
	/**
	 * 第三方头像
	 */
	public String avatar;
	/**
	 * 第三方性别
	 */
	public int sex;
	/**
	 * optLong gives 0 when the birthday key is absent or not a number.
	 */
	public long birthday;
	/**
	 * 第三方昵称
	 */
	public String nickname;
	/**
	 * 第三方TOKEN
	 */
	public String mtoken;
	/**
	 * 以上数据签名sign
	 */
	public String sign;
	
	public PoYizhiboSign() {
		super();
	}
	
	public PoYizhiboSign(JSONObject data) {
		super();
		// With null data the string fields stay null and the numbers stay 0. With data present,
		// missing keys give empty strings instead.
		if (data != null){
			mid = data.optString(YIZHIBO_MID);
			openid = data.optString(YIZHIBO_OPENID);
			avatar = data.optString(YIZHIBO_AVATAR);
			sex = data.optInt(YIZHIBO_SEX);
			birthday = data.optLong(YIZHIBO_BIRTHDAY);
			nickname = data.optString(YIZHIBO_NICKNAME);
			mtoken = data.optString(YIZHIBO_MTOKEN);
			sign = data.optString(YIZHIBO_SIGN);
			
		}
		
	}
	 
	
}

package com.yixia.videoeditor.po.detail;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;

/**
 * 用户信息
 * 
 * 
 */
public class DetailVideoChannelUser implements DontObs , Serializable{
	/** 用户头像 */
	public String icon;
	/** 头像 */
	public String icon_safe;
	/** 用户昵称 */
	public String nick = "";
	/** 用户的数字v标号 */
	public int uid;
	/** 用户的字符串v标号 */
	public String suid;
	/** 用户是否是加v用户 */
	public boolean v;
	/**
	 * An int, unlike v, which is a boolean.
	 */
	public int org_v;
	/** 运营达人标志 */
	public int talent_v;
	/** 是否实名认证 */
	public int talent_signed;
	/** 认证名字 */
	public String talent_name;
	/** 认证信息 */
	public String talent_signed_info;
	/** 时间 */
	public long create_time;
}

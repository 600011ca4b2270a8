/*
 * Holds a related video's user in private fields, with a getter and setter for each. Accessor
 * names keep the fields' underscore spelling, so bean introspection yields property names equal to
 * the field names; for example, getOrg_v gives org_v.
 */
package com.yixia.videoeditor.po.detail;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;

public class DetailRecommendVideoUser implements DontObs,Serializable{
	
	/**
	 * uid is an int and suid is a String. Both are stored, and neither is derived from the other.
	 */
	private int uid;
	private String suid;
	private String icon;
	private String nick;
	/**
	 * v is a boolean, so its getter is isV, while org_v and talent_v are ints read through
	 * getOrg_v and getTalent_v.
	 */
	private boolean v;
	private int org_v;
	private String login_name;
	/**
	 * create_time is a String here, unlike the long create_time in DetailVideoChannelUser, so a
	 * value cannot be copied between them without conversion.
	 */
	private String create_time;
	private String icon_safe;
	private int talent_v;
	private String talent_name;
	private int talent_signed;
	
	
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getSuid() {
		return suid;
	}
	public void setSuid(String suid) {
		this.suid = suid;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public boolean isV() {
		return v;
	}
	public void setV(boolean v) {
		this.v = v;
	}
	public int getOrg_v() {
		return org_v;
	}
	public void setOrg_v(int org_v) {
		this.org_v = org_v;
	}
	public String getLogin_name() {
		return login_name;
	}
	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getIcon_safe() {
		return icon_safe;
	}
	public void setIcon_safe(String icon_safe) {
		this.icon_safe = icon_safe;
	}
	public int getTalent_v() {
		return talent_v;
	}
	public void setTalent_v(int talent_v) {
		this.talent_v = talent_v;
	}
	public String getTalent_name() {
		return talent_name;
	}
	public void setTalent_name(String talent_name) {
		this.talent_name = talent_name;
	}
	public int getTalent_signed() {
		return talent_signed;
	}
	public void setTalent_signed(int talent_signed) {
		this.talent_signed = talent_signed;
	}
	
}

/*
 * Holds one share target: an scid, a video type, a share name and a text field for each share
 * channel, with getters and setters over the public fields. The memberid accessors and the scid
 * accessors both read and write the same scid field.
 */
package com.yixia.videoeditor.po;

public class ShareBean implements DontObs{
	public long scid;
	public int videoType;
	public String shareName;
	public String weibo;
	
	public static void save(ShareBean sb){
	}
	
	public String getWeibo() {
		return weibo;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getWeixinCircle() {
		return weixinCircle;
	}

	public void setWeixinCircle(String weixinCircle) {
		this.weixinCircle = weixinCircle;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getqZone() {
		return qZone;
	}

	public void setqZone(String qZone) {
		this.qZone = qZone;
	}

	/**
	 * These channel fields are declared after their accessors, which reach them the same way
	 * regardless of order.
	 */
	public String weixin;
	public String weixinCircle;
	public String qq;
	public String qZone;
	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public String getShareName() {
		return shareName;
	}

	public void setShareName(String shareName) {
		this.shareName = shareName;
	}

	/**
	 * Alias for scid: setMemberid(5) followed by getScid() returns 5.
	 */
	public long getMemberid() {
		return scid;
	}

	public void setMemberid(long memberid) {
		this.scid = memberid;
	}

	public long getScid() {
		return scid;
	}

	public void setScid(long scid) {
		this.scid = scid;
	}

	
}

/*
 * Reply model for a share or forward. After the base fields are read, it copies the forwarded
 * item's suid, scid, creation time, display time and content from the top level of the JSON.
 */
package com.yixia.vine.api.result;

import com.yixia.vine.api.base.IResult;

import org.json.JSONObject;

/**
 * 分享
 *
 */
public class ForwardResult extends IResult {

	/** 转发suid */
	public String suid;
	/** 转发scid */
	public String scid;
	/** 转发createTime */
	public long createTime;
	/** 转发createTimeNice */
	public String createTimeNice;
	/*** 转发content */
	public String content;
	/*** 转发id */
	public long	id;

	public ForwardResult(JSONObject json) {
		super(json);
		suid = json.optString("suid");
		scid = json.optString("scid");
		// createTime is read as a long and is 0 when missing.
		createTime = json.optLong("createTime");
		createTimeNice = json.optString("createTimeNice");
		content = json.optString("content");
	}






}

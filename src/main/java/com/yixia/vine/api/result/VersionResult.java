/*
 * Version-check reply. Besides the base fields, it reads whether the update is forced, the update
 * location, the version number, the text to show and a debug flag.
 */
package com.yixia.vine.api.result;

import com.yixia.vine.api.base.IResult;

import org.json.JSONObject;

/**
 * 检测版本实体类
 *
 */
public class VersionResult extends IResult {
	/**
	 * 是否强制更新，true表示强制，false表示非强制
	 */
	public boolean force;
	/**
	 * 更新地址
	 */
	public String location;
	/**
	 * 版本号
	 */
	public int ver;
	/**
	 * 显示的文字内容
	 */
	public String text;

	public boolean debug;
	public VersionResult(JSONObject json) {
		super(json);
		// optBoolean yields false when "force" is absent, so a missing key means a non-forced
		// update.
		force = json.optBoolean("force");
		location = json.optString("location");
		ver = json.optInt("ver");
		text = json.optString("text");
		debug = json.optBoolean("debug");
	}
	public VersionResult() {
		super();
	}
	
	

}

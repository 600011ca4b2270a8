/*
 * Model for a channel's random-video reply. It reads type and data from the JSON on top of the
 * paged fields.
 */
package com.yixia.vine.api.result;

import com.yixia.vine.po.POChannel;

import org.json.JSONObject;

/**
 * 视频流频道随机视频列表实体
 *
 */
public class VideoRandomResult extends DataResult<POChannel> {

	/** 流频道随机返回type参数 "shake".摇一摇，"pk".pk对战*/
	public int type;
	/** 流频道随机返回data参数,摇一摇--channelId,pk--导航页Url地址加参数 */
	public String data;
	/** 流频道随机返回last参数 POChannel*/
	public POChannel last;
	public VideoRandomResult(JSONObject json) {
		super(json);
		// Because type is read with optInt, it is 0 whenever the key is missing.
		type = json.optInt("type");
		data = json.optString("data");
	}
}

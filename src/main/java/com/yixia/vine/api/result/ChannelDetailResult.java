/*
 * Response model for one channel's details. DataResult first reads the status and paging fields,
 * then the "result" object is parsed into a POChannel.
 */
package com.yixia.vine.api.result;

import com.yixia.vine.po.POChannel;
import com.yixia.vine.po.POChannelOper;

import org.json.JSONObject;

/**
 * 流的详细信息使用的实体
 *
 */
public class ChannelDetailResult extends DataResult<POChannelOper>{

	public POChannel channel;
	
	public ChannelDetailResult() {
		super();
	}
	public ChannelDetailResult(JSONObject json) {
		super(json);
		channel =POChannel.parseChannelDetail( json.optJSONObject("result"));
	}

}

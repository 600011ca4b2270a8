/*
 * Model for the first load of the feed. On top of DataResult's paging fields, this constructor
 * reads only lastid from the JSON.
 */
package com.yixia.vine.api.result;

import com.yixia.vine.po.POAds;
import com.yixia.vine.po.POChannel;
import com.yixia.vine.po.POFeedTip;
import com.yixia.vine.po.POUser;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 *首次加载动态数据流的数据模型
 *
 */
public class FeedResult extends DataResult<POChannel> {
	public ArrayList<POAds> ads;
	public POUser user;
	/** 分页值 */
	public int lastid;
	public ArrayList<POUser> sugestUsers;
	/** 消息所提醒的相关提醒标识，如关注消息提醒 "WELCOME":"FOLLOW" */
	public POFeedTip poFeedTip;
	
	public FeedResult() {
		super();
	}

	public FeedResult(JSONObject json) {
		super(json);
		// lastid serves as the paging value for later requests; optInt makes it 0 when the key is
		// absent.
		lastid = json.optInt("lastid");
	}


}

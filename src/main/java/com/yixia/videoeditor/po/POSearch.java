/*
 * Bundles the results of one search: separate user, topic and video channel result sets, plus the
 * user matched exactly, if any.
 */
package com.yixia.videoeditor.po;

import com.yixia.videoeditor.commom.net.response.DataResult;

public class POSearch implements DontObs {
	public DataResult<POUser> userResult;
	public DataResult<POTopic> topicResult;
	public DataResult<POChannel> channelResult;
	/**
	 * 精确搜索的用户
	 */
	public POUser specialUser;

}

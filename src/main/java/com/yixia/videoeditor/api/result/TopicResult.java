/*
 * Wraps a POChannel page parsed by DataResult. It also builds a POFindTopic from the same
 * top-level JSON.
 */
package com.yixia.videoeditor.api.result;

import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.po.POAttendTopic;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POFindTopic;
import com.yixia.videoeditor.po.POUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TopicResult extends DataResult<POChannel>{
	private static final long serialVersionUID = 1L;
	public int topicType;
	public POFindTopic topic;
	/** the user's page of attended topics: whose page, and his topics */
	public POUser user;
	public List<POAttendTopic> topics = new ArrayList<POAttendTopic>();
	public TopicResult(JSONObject json) {
		super(json);
		// After this constructor topic is never null. topicType, user and topics keep their
		// defaults of 0, null and an empty list.
		topic = new POFindTopic();
		topic.parseInTopicList(json);
	}
}

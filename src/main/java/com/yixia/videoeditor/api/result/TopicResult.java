package com.yixia.videoeditor.api.result;

import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POFindTopic;

import org.json.JSONObject;

public class TopicResult extends DataResult<POChannel>{
	private static final long serialVersionUID = 1L;
	public int topicType;
	public POFindTopic topic;
	public TopicResult(JSONObject json) {
		super(json);
		topic = new POFindTopic();
		topic.parseInTopicList(json);
	}
}

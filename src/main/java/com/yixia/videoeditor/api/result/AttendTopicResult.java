/*
 * Holds a page of POAttendTopic items parsed by the DataResult base constructor, plus a POUser
 * header that neither constructor sets.
 */
package com.yixia.videoeditor.api.result;

import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.po.POAttendTopic;
import com.yixia.videoeditor.po.POUser;

import java.io.Serializable;

import org.json.JSONObject;

public class AttendTopicResult extends DataResult<POAttendTopic>  implements Serializable{
	private static final long serialVersionUID = 1L;
	public POUser header; 
	/**
	 * Skips parsing entirely, leaving the inherited state unfilled.
	 */
	public AttendTopicResult() {
		
	}
	public AttendTopicResult(JSONObject json) {
		super(json);
	}
}

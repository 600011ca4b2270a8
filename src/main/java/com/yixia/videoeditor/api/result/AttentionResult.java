/*
 * Wraps a follow response: the base class parses the JSON, and the user is read from the same
 * object.
 */
package com.yixia.videoeditor.api.result;

import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POUser;

import org.json.JSONObject;

/** 用于用户关注*/
public class AttentionResult extends DataResult<POChannel> {
	private static final long serialVersionUID = 1L;
	public POUser user;

	public AttentionResult(JSONObject json) {
		super(json);
		// The whole response object, not a nested field, is handed to the user constructor.
		user = new POUser(json);
	}
}

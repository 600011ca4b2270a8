/*
 * Holds a page of POUser items parsed by DataResult plus the relation code from the top-level
 * JSON, which optInt leaves at 0 when absent.
 */
package com.yixia.videoeditor.api.result;

import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.po.POUser;

import java.io.Serializable;

import org.json.JSONObject;

public class FollowResult extends DataResult<POUser> implements Serializable {
	private static final long serialVersionUID = 1L;
	public POUser header;
	public int relation;

	/**
	 * Leaves relation at 0 and header null.
	 */
	public FollowResult() {

	}

	public FollowResult(JSONObject json) {
		super(json);
		relation = json.optInt("relation");
	}
}

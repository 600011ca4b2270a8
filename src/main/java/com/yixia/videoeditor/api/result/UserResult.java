/*
 * Carries a POChannel page parsed by DataResult and the relation code from the top-level JSON,
 * which is 0 when missing. header, timeflag and listTopic stay at their defaults unless callers
 * set them. The no-argument constructor skips parsing.
 */
package com.yixia.videoeditor.api.result;

import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.po.POUser;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class UserResult extends DataResult<POChannel>  implements Serializable{
	private static final long serialVersionUID = 1L;
	public POUser header; 
	public long timeflag;
	public ArrayList<POTopic> listTopic=new ArrayList<POTopic>();
	public int relation;
	public UserResult() {
		
	}
	public UserResult(JSONObject json) {
		super(json);
		relation = json.optInt("relation");
	}

}

/*
 * Parses the JSON reply to sending a private message. The constructor reads status and builds a
 * ResultBean from the result object only when status is 200. A parse failure is caught and
 * ignored, leaving status at 0 and result null.
 */
package com.yixia.videoeditor.po.PrivateMessage;

import com.yixia.upload.util.StringUtils2;
import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 
 * 描述：POSendMessage
 */
public class POSendMessage implements DontObs, Serializable {

	public int status;
	public ResultBean result;

	public class ResultBean implements Serializable {

		public String smid;
		public String suid;
		public String content;
		public int relation = -1;
		public long create_time;

		public ResultBean() {
		}

		public ResultBean(JSONObject json) {
			if (json != null) {
				// If relation is absent it stays -1, so -1 marks a reply that had no relation
				// field.
				if (json.has("relation")) {
					relation = json.optInt("relation");
				} else {
					relation = -1;
				}
				this.smid = json.optString("smid");
				this.suid = json.optString("suid");
				this.content = json.optString("content");
				this.create_time = json.optLong("create_time");
			}
		}
	}

	public POSendMessage() {

	}

	/**
	 * 描述：将json字符串转换为POSendMessage
	 * @param pushString
	 */

	public POSendMessage(String pushString) {
		try {
			if (StringUtils2.isNotEmpty(pushString)) {
				JSONObject mJson = new JSONObject(pushString);
				if (mJson != null) {
					status = mJson.optInt("status");
					// Any other status, such as 500, leaves result null, so callers check result
					// before use.
					if (status == 200) {
						JSONObject resultJson = mJson
								.optJSONObject("result");
						result = new ResultBean(resultJson);
					}
				}
			}
		} catch (Exception e) {
		}
	}


}

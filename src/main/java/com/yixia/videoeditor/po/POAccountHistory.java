/*
 * A wallet history entry whose constructor fills every field once from a JSON object.
 */
package com.yixia.videoeditor.po;

import org.json.JSONObject;

public class POAccountHistory implements DontObs {

	/** 标题 */
	public String title;
	/** 时间 */
	public String time;
	/** 金额 */
	public Double money;
	/** 货币符号-$ Y */
	public String symbol;
	/** 获得来源 */
	public String from;
	/** 钱包收支方向 */
	public int status;

	public POAccountHistory(JSONObject data) {
		title = data.optString("title");
		time =data.optString("time");
		// optDouble gives NaN, not null, when money is missing or not numeric, and missing keys
		// become empty strings or 0 for the other fields.
		money = data.optDouble("money");
		symbol = data.optString("symbol");
		from = data.optString("from");
		status = data.optInt("status");
	}
}

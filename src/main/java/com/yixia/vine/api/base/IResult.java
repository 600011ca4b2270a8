/*
 * Base response model that reads the fields every JSON reply shares: a message, a status code and
 * an optional nested "mission" object. When that object is present, its "msg" and "price" fill the
 * mission fields.
 */
package com.yixia.vine.api.base;

import org.json.JSONObject;

public class IResult {


	/** 请求返回信息 */
	public String msg;
	/** 请求返回状态 */
	public int status = 200;
	public String extra;
	/*** 错误信息 */
	public String error;
	/*** 后续请求消息 */
	public String missionMsg;
	/**  tip底部的金额*/
	public int missionPrice;
	

	public IResult() {
		
	}
	public IResult(JSONObject json){
		msg = json.optString("msg");
		// optInt gives 0 when "status" is missing, so a parsed reply without that key holds 0
		// rather than the field's default of 200.
		status = json.optInt("status");
		if(json.has("mission")){
			JSONObject mission = json.optJSONObject("mission");
			if(mission!=null){
				missionMsg = mission.optString("msg");
				missionPrice = mission.optInt("price");
			}
		}
	}
	 public IResult(JSONObject json,String extra){
		 this(json);
		// The extra argument is the key to look up, not a value; for example, passing "token"
		// stores the reply's "token" string in this.extra.
		this.extra = json.optString(extra);
	 }	
}

/*
 * Holds reminder counts for fans, feed, mentions, comments and broadcasts. The counts are read
 * either from a JSON reply, where each key holds an object with a "data" number, or from
 * preference keys that begin with remind_.
 */
package com.yixia.vine.api.result;

import com.yixia.vine.api.base.IResult;
import com.yixia.vine.preference.PreferenceUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 提醒数据实体类
 *
 */
public class RemindResult extends IResult  implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 粉丝消息数量 */
	public int fans;
	/** 好友消息数量 */
	public int feed;
	public int atme;
	/** 评论 */
	public int cmt;
	public int broadcast;

	public RemindResult() {
	}

	public RemindResult(JSONObject json) {
		super(json);
		// Each count comes from its key's nested "data" field; for example, {"fans":{"data":3}}
		// sets fans to 3. A missing key leaves the count at 0.
		if (json.has("fans")){
			JSONObject fansJson = json.optJSONObject("fans");
			fans = fansJson.optInt("data");
		}
		if (json.has("feed")){
			JSONObject feedJson = json.optJSONObject("feed");
			feed = feedJson.optInt("data");
		}
		if (json.has("atme")){
			JSONObject atmeJson = json.optJSONObject("atme");
			atme = atmeJson.optInt("data");
		}
		if (json.has("cmt")){
			JSONObject cmtJson = json.optJSONObject("cmt");
			cmt= cmtJson.optInt("data");
		}
		if (json.has("broadcast")){
			JSONObject broadcastJson = json.optJSONObject("broadcast");
			broadcast = broadcastJson.optInt("data");
		}
	}

	//通过preference来获取提醒
	public static RemindResult getRemindByPreference(){
		RemindResult remindResult = new RemindResult();
		PreferenceUtils pUtils = new PreferenceUtils();
		// 0 is passed as the fallback for every key, so the result always has all five counts set.
		remindResult.fans = pUtils.get("remind_fans", 0);
		remindResult.atme = pUtils.get("remind_atme", 0);
		remindResult.broadcast = pUtils.get("remind_broadcast",0);
		remindResult.feed = pUtils.get("remind_feed",0);
		remindResult.cmt = pUtils.get("remind_cmt",0);
		return remindResult;
	}

}

/*
 * A user entry for follow lists. Its POUser fields come from passing the same JSON to super, and
 * then each object in the channel array becomes a POChannel. The TYPE0 constants name the kinds of
 * list.
 */
package com.yixia.videoeditor.po;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关注对象
 * 
 * 
 */
public class POAttentUser extends POUser implements DontObs {

	/** 推荐 */
	public static final String TYPE0_RECOMMEND= "special";
	/** 24小时热门 */
	public static final String TYPE0_HOT24= "dailyhot";
	/** 附近的 */
	public static final String TYPE0_NEARBY= "nearby";
	/** 猜你关注 */
	public static final String TYPE0_GUESS= "guess";
	/** 推荐原因（受欢迎） */
	public String remmendReason = "";

	/** 首页分类信息列表 */
	public List<POChannel> channels;
	/** 用户状态信息 */
	public String info;

	public String tag;
	/** 玩法来源 {来自新浪}{来自微博} */
	public String source;

	public POAttentUser(JSONObject data) {
		super(data);
		remmendReason = data.optString("");

		// The list is created before the early return, so channels is an empty list, not null,
		// when the array is missing or empty.
		channels = new ArrayList<POChannel>();
		JSONArray channel_array = data.optJSONArray("channel");
		if (channel_array == null || channel_array.length() <= 0) {
			return;
		}
		for (int i = 0; i < channel_array.length(); i++) {
			JSONObject channelInfo = channel_array.optJSONObject(i);
			// Entries that are not JSON objects are skipped, and the loop goes on.
			if (channelInfo == null)
				continue;
			POChannel channel = new POChannel(channelInfo);
			channels.add(channel);
		}

	}
}

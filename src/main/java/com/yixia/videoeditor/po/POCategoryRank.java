package com.yixia.videoeditor.po;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 分类榜单的一行：上榜用户及其在该分类下的视频
 */
public class POCategoryRank implements DontObs {

	/** 上榜用户 */
	public POUser user;

	/** 该用户在此分类下的视频 */
	public ArrayList<POChannel> channelList = new ArrayList<POChannel>();

	public POCategoryRank(JSONObject json) {
		user = new POUser(json.optJSONObject("user"));
		JSONArray channels = json.optJSONArray("channels");
		for (int i = 0; channels != null && i < channels.length(); i++) {
			if (channels.optJSONObject(i) != null) {
				channelList.add(new POChannel(channels.optJSONObject(i)));
			}
		}
	}
}

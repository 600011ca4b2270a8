/*
 * A topic with up to four preview channels, parsed from a JSON object: name goes into topic, and
 * each entry of the channel array becomes a POChannel.
 */
package com.yixia.videoeditor.po;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class POAttendTopic implements DontObs {

	public String topic;

	public String stpid;

	public POUser user;

	public List<POChannel> channels = new ArrayList<POChannel>();

	public POAttendTopic(JSONObject data) {
		topic = data.optString("name");
		stpid = data.optString("stpid");
		// If an entry is not a JSON object, getJSONObject throws, and the catch keeps whatever
		// channels were added before it.
		try {
			JSONArray jay = data.optJSONArray("channel");
			if (jay != null && jay.length() > 0) {
				for (int i = 0; i < jay.length(); i++) {
					POChannel channel = new POChannel(jay.getJSONObject(i));
					// The check runs after the entry is built, so indices 0 to 3 are kept and the
					// fifth entry is built and then dropped.
					if (i == 4) {// 只显示4个视频
						break;
					}
					channels.add(channel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}

/*
 * Builds a user and up to three recent channels from one JSON object.
 */
package com.yixia.videoeditor.po;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class POFindUser implements  DontObs {
	public POUser user;
	public List<POChannel> channels = new ArrayList<POChannel>();

	public POFindUser(JSONObject json) {
		user = new POUser(json);
			try {
			JSONArray jarray = json.optJSONArray("recent");
			if (jarray != null && jarray.length() > 0) {
				for (int i = 0; i < jarray.length(); i++) {
					POChannel channel = new POChannel(jarray.getJSONObject(i));
					channels.add(channel);
					// Stops after index 2, so a five-entry array yields three channels; a parse
					// error keeps the channels already added.
					if (i == 2)
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

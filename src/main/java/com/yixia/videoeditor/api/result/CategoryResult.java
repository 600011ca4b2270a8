/*
 * Builds a category's title and its channel list from JSON, with one channel for each element of
 * the result array.
 */
package com.yixia.videoeditor.api.result;

import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.po.POChannel;

import org.json.JSONArray;
import org.json.JSONObject;

/** 分类及其频道列表*/
public class CategoryResult extends DataResult<POChannel> {
	private static final long serialVersionUID = 1L;
	public String categoryTitle;

	public CategoryResult(JSONObject json) {
		try {
			categoryTitle = json.optString("name");
			JSONArray videos = json.optJSONArray("result");
			// A missing or non-array result leaves the list empty.
			if (videos != null) {
				JSONObject item;
				int length = videos.length();
				for (int i = 0; i < length; i++) {
					item = videos.getJSONObject(i);
					POChannel channel = new POChannel(item);
					result.add(channel);
				}
			}
		} catch (Exception e) {
			// An element that fails stops parsing, but the title and the channels added before it
			// are kept.
			e.printStackTrace();
		}
	}
}

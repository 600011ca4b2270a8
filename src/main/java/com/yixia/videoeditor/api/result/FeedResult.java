/*
 * Parses a feed response in two levels. parse fills the category name, request ids and the
 * inherited POFeed list from "result", then calls parseBanner on the same object for banners,
 * extended topics and an optional talent list. parseParmas is separate and only reads the paging
 * cursor last_mid. None of the lists are cleared, so parsing twice into one instance appends
 * duplicate entries.
 */
package com.yixia.videoeditor.api.result;

import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.po.POUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedResult extends DataResult<POFeed> {
	private static final long serialVersionUID = 1L;
	public static final String HOMEPAGE_GOWHERE_VIDELIST = "videoflow";
	public static final String HOMEPAGE_GOWHERE_DETAIL = "videodetail";
	public String last_mid;
	public String reid;
	public String bucket;
	/**
	 * Starts as the video-list target; nothing in this class changes it.
	 */
	public String goWhere = HOMEPAGE_GOWHERE_VIDELIST;
	public List<POFeed> resultBanner = new ArrayList<POFeed>();
	public List<POTopic> topics = new ArrayList<POTopic>();
	public List<POUser> topUsers = new ArrayList<POUser>();
	public String topName = "";
	public String count;
	public String catogoryName;
	public long time;
	/**
	 * getJSONObject throws JSONException when a banner or talent element is not an object, while
	 * top_extend uses optJSONObject and silently skips such elements.
	 */
	public void parseBanner(JSONObject json) throws JSONException
	{
		int j=0; 
		if(json.has("banner"))
		{
			JSONArray array = json.optJSONArray("banner");
			if (array != null && array.length() > 0) {
				int count = array.length();
				for ( j = 0; j < count; j++) {
					JSONObject item = array.getJSONObject(j);
					if (item != null) {
						POFeed feed = new POFeed(item);
						resultBanner.add(feed);
					}
				}
			}
		}
		//话题
		JSONArray array =  json.optJSONArray("top_extend");
		if(array != null && array.length() > 0)
		{
			for (j = 0; j < array.length(); j++) {
				JSONObject item = array.optJSONObject(j);
				if(item != null)
				{
					// Only top_extend entries carrying a "topic" key become POTopic objects;
					// others are ignored.
					if(item.has("topic"))
					{
						POTopic topic = new POTopic();
					    topic.parseCategory(item);
					    topics.add(topic);
					}
				}
			}
		}
		// The talent name and list are read only when top_talent_lock is true, and optBoolean
		// gives false when the key is absent, so topName then stays "".
		boolean topLock = json.optBoolean("top_talent_lock");
		if(topLock)
		{
			topName = json.optString("top_talent_name");
			 array =  json.optJSONArray("top_talent_list");
			if(array != null && array.length() > 0)
			{
				for (j = 0; j < array.length(); j++) {
					JSONObject item = array.getJSONObject(j);
					POUser user = new POUser(item);
					if(user != null)
					{
						topUsers.add(user);
					}
				}
			}
		}
	}
	/**
	 * parse does not call this, so callers must invoke it themselves to get last_mid.
	 */
	public void parseParmas(JSONObject json) throws Exception {
		last_mid = json.optString("last_mid");
	}

	/**
	 * Missing "name", "reid" or "bucket" keys become "" through optString. A missing or empty
	 * "result" array still lets parseBanner run.
	 */
	public void parse(JSONObject json) throws Exception {
		catogoryName = json.optString("name");
		reid = json.optString("reid");
		bucket = json.optString("bucket");
		JSONArray array = json.optJSONArray("result");
		if (array != null && array.length() > 0) {
			int count = array.length();
			for (int i = 0; i < count; i++) {
				JSONObject item = array.getJSONObject(i);

				if (item != null) {
					POFeed feed = new POFeed(item);
					result.add(feed);
				}
			}
		}
		parseBanner(json);
	}
}

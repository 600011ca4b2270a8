/*
 * Holds one recommendation feed page. Each DataListResult wraps one item: a "channel" item is
 * parsed into a POV7FeedChannel and an "extend" item into a POV7FeedExtend. Both stay null for any
 * other type.
 */
package com.yixia.videoeditor.po;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * v7版本的推荐使用的pojo
 */
public class POV7RecommendFeed implements DontObs {


	public final static String FEED_TYPE_CHANNEL = "channel";
	public String impressionId;
	public long time;
	public int count;

	public List<DataListResult> mList = new ArrayList<POV7RecommendFeed.DataListResult>();

	/**
	 * An inner class, so each result must be created through a feed instance.
	 */
	public class DataListResult implements DontObs {

		public String type;

		public POV7FeedChannel mChannel;

		public POV7FeedExtend extend;


		public DataListResult(JSONObject data) {

			this.type = data.optString("type");
			if (this.type.equals(FEED_TYPE_CHANNEL)) {
				JSONObject jsonChannel = data.optJSONObject("channel");
				mChannel=new POV7FeedChannel();
				mChannel.paseChannel(jsonChannel);
			}else if (this.type.equals("extend")) {
				// extend 
				JSONObject jsonExtend = data.optJSONObject("extend");
				extend = new POV7FeedExtend(jsonExtend);
			}

		}


	}
}

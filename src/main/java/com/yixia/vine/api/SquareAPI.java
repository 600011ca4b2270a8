/*
 * Wraps the square-screen HTTP endpoints: video categories, the random video feed, topics and star
 * users. Each query method builds a parameter map, fetches a JSON string through the inherited
 * getRequestString, and turns the "result" array into a typed list inside a FeedResult,
 * VideoRandomResult or DataResult. Every endpoint path is a relative name joined to one shared
 * base address. The methods keep no state between calls, so they can be called in any order. Parse
 * errors and request errors are caught and logged, and the caller gets null or a partly filled
 * result.
 */
package com.yixia.vine.api;

import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.api.result.FeedResult;
import com.yixia.vine.api.result.VideoRandomResult;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POChannel;
import com.yixia.vine.po.POTopic;
import com.yixia.vine.po.POUser;
import com.yixia.vine.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广场：视频分类、话题、明星列表
 */
public class SquareAPI extends BaseAPI {

	/**
	 * Formatted with a category id before use, so id 5 gives category/5.json.
	 */
	private static final String URL_VIDEO_CATEGORY = "category/%d.json";

	private static final String URL_VIDEO_RANDOM = "fm.json";
	/**
	 * Posted to by banUserByVideoRandom, not fetched like the other feed paths.
	 */
	private static final String URL_VIDEO_RANDOM_BAN_USER = "fm_ban_user.json";

	/**
	 * Used both by getHotTopic, which asks for one item, and by getAllHotTopics, which sends no
	 * parameters.
	 */
	private static final String URL_HOT_TOPIC = "hottopic.json";
	private static final String URL_V2_ALL_TOPIC = "all-topic.json";

	private static final String URL_TOPIC = "v2_topic.json";

	/**
	 * Shared by getStar and getExpert, which differ only in the extra type parameter.
	 */
	private static final String URL_STAR = "v2_star.json";
	
	private static final String URL_VIDEO_CATEGORY_RECOMMEND = "v2_plaza.json";
	/**
	 * Also picked by getVideoCategoryChannel for category 2 when the order is "0", and the week
	 * path when it is "1".
	 */
	private static final String URL_VIDEO_CATEGORY_HOT = "topview/day.json";
	private static final String URL_VIDEO_CATEGORY_WEEK = "topview/week.json";

	/**
	 * Daily top list, paged by page and per. The token is added only when it is not empty, so
	 * anonymous callers still get a feed.
	 */
	public static FeedResult getVideoCategoryHot(String token, int page, int pageSize) {
		FeedResult result = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			if (StringUtils.isNotEmpty(token)) {
				params.put("token", token);
			}
			params.put("page", page);
			params.put("per", pageSize);
			String json = getRequestString("http://api.videoapp.example/m/" + URL_VIDEO_CATEGORY_HOT, params);
			// An empty response leaves result null, which tells the caller that nothing was
			// parsed.
			if (!StringUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				result = new FeedResult(jsonObject);
				// A response with no "result" array still gives a FeedResult with an empty list.
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				if (jsonArray != null) {
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						// getJSONObject throws if an element is not an object. The catch below
						// then returns the result with only the items added so far.
						result.result.add(new POChannel(jsonArray.getJSONObject(index)));
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return result;
	}
	
	
	/**
	 * Same parsing as getVideoCategoryHot, against the plaza path.
	 */
	public static FeedResult getVideoCategoryRecommend(String token, int page, int pageSize) {
		FeedResult result = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			if (StringUtils.isNotEmpty(token)) {
				params.put("token", token);
			}
			params.put("page", page);
			params.put("per", pageSize);
			String json = getRequestString("http://api.videoapp.example/m/" + URL_VIDEO_CATEGORY_RECOMMEND, params);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				result = new FeedResult(jsonObject);
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				if (jsonArray != null) {
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						result.result.add(new POChannel(jsonArray.getJSONObject(index)));
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return result;
	}

	/**
	 * Unlike the hot and recommend feeds, the token is always put into the map here, even when it
	 * is null or empty.
	 */
	public static FeedResult getVideoCategory(String token, int categoryid, int page, int pageSize) {
		FeedResult result = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("page", page);
			params.put("per", pageSize);
			params.put("token", token);
			String json = getRequestString("http://api.videoapp.example/m/" + String.format(URL_VIDEO_CATEGORY, categoryid), params);
			Logger.e("onPaged category", json);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				result = new FeedResult(jsonObject);
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				if (jsonArray != null) {
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						result.result.add(new POChannel(jsonArray.getJSONObject(index)));
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return result;
	}

	/**
	 * Pages one category. The oderby value is sent as "type" when it is not empty, and for
	 * category 2 it also chooses the path. For example, categoryid 2 with "1" requests
	 * topview/week.json, categoryid 2 with "0" requests topview/day.json, and categoryid 2 with
	 * any other value, or any other id such as 7, requests category/7.json.
	 */
	public static FeedResult getVideoCategoryChannel(String token, int categoryid, int page, int pageSize, String oderby) {
		FeedResult result = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("page", page);
			params.put("per", pageSize);
			params.put("token", token);
			if(StringUtils.isNotEmpty(oderby)){
				params.put("type", oderby);
			}
			String json;
			// 分类 2 按排序方式取周榜或日榜
			if(categoryid == 2 && "1".equals(oderby)){
				json = getRequestString("http://api.videoapp.example/m/" + URL_VIDEO_CATEGORY_WEEK, params);				
			}else if(categoryid == 2 && "0".equals(oderby)){
				json = getRequestString("http://api.videoapp.example/m/" + URL_VIDEO_CATEGORY_HOT, params);
			}else{
				json = getRequestString("http://api.videoapp.example/m/" + String.format(URL_VIDEO_CATEGORY, categoryid), params);
			}
			Logger.e("onPaged category", json);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				result = new FeedResult(jsonObject);
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				if (jsonArray != null) {
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						result.result.add(new POChannel(jsonArray.getJSONObject(index)));
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return result;
	}

	/**
	 * Loads the random feed. A type of -1 or lower leaves "type" out, and empty data or last
	 * strings are not sent.
	 */
	public static VideoRandomResult getVideoRandom(String token, int type, String data, String last) {
		VideoRandomResult result = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("token", token);
			if(type > -1) {
				params.put("type", type);
			}
			if(StringUtils.isNotEmpty(data)) {
				params.put("data", data);
			}
			if(StringUtils.isNotEmpty(last)) {
				params.put("last", last);
			}
			String json = getRequestString("http://api.videoapp.example/m/" + URL_VIDEO_RANDOM, params);
			Logger.systemErr("onPaged type:" + type + " data:" + data + " last:" + last);
			Logger.systemErr("onPaged json " + json);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				result = new VideoRandomResult(jsonObject);
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				if (jsonArray != null) {
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						result.result.add(new POChannel(jsonArray.getJSONObject(index)));
					}
				}
				// Keeps the final item of this page as result.last. Nothing is set when the page
				// is empty, so last keeps whatever VideoRandomResult starts with.
				if(result.result != null && result.result.size() > 0){
					result.last = result.result.get(result.result.size() - 1);
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return result;
	}
	
	/**
	 * Parses an already fetched random-feed string into a FeedResult without making a request. It
	 * does not set a last item the way getVideoRandom does.
	 */
	public static FeedResult parserVideoRandom(String json) {
		FeedResult result = null;
		try {
			Logger.systemErr("onPaged json " + json);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				result = new FeedResult(jsonObject);
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				if (jsonArray != null) {
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						result.result.add(new POChannel(jsonArray.getJSONObject(index)));
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return result;
	}

	/**
	 * Posts the suid to the random-feed ban path and only logs the reply. There is no try block,
	 * so any exception from building or sending the request reaches the caller.
	 */
	public static void banUserByVideoRandom(String token, String suid){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", token);
		params.put("suid", suid);
		String json = postRequestString("http://api.videoapp.example/m/" + URL_VIDEO_RANDOM_BAN_USER, params);
		Logger.e("[SquareAPI]banUserByVideoRandom:" + json);
	}
	
	/**
	 * Asks for one hot topic and returns the first element. It returns null when the response is
	 * empty, the array is missing or empty, or anything throws.
	 */
	public static POTopic getHotTopic() {
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("per", 1);
			String json = getRequestString("http://api.videoapp.example/m/" + URL_HOT_TOPIC, params);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				if (jsonArray != null && jsonArray.length() > 0) {
					return new POTopic(jsonArray.getJSONObject(0));
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return null;
	}

	/**
	 * Fetches the all-topic list with a fixed page size of 10 and no token or page number.
	 */
	public static DataResult<POTopic> getTopics() {
		DataResult<POTopic> result = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("per", 10);
			String json = getRequestString("http://api.videoapp.example/m/" + URL_V2_ALL_TOPIC, params);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				result = new DataResult<POTopic>(jsonObject);
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				if (jsonArray != null) {
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						result.result.add(new POTopic(jsonArray.getJSONObject(index)));
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return result;
	}

	/**
	 * Passes null instead of a map, so the hot-topic request is sent with no parameters at all.
	 */
	public static DataResult<POTopic> getAllHotTopics() {
		DataResult<POTopic> result = null;
		try {
			String json = getRequestString("http://api.videoapp.example/m/" + URL_HOT_TOPIC, null);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				result = new DataResult<POTopic>(jsonObject);
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				if (jsonArray != null) {
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						result.result.add(new POTopic(jsonArray.getJSONObject(index)));
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return result;
	}

	/**
	 * Parameters are built outside the try block. When topicID is empty, topic must not be null,
	 * because topic.replace would throw straight to the caller instead of being logged.
	 */
	public static DataResult<POChannel> getTopic(String token, String topicID, String topic, int page, int pageSize, String oderby) {
		DataResult<POChannel> result = null;
		HashMap<String, Object> params = new HashMap<String, Object>();
		if(StringUtils.isNotEmpty(token)){
			params.put("token", token);
		}
		// A topic id takes priority. Only without one is the name sent, with every "#" removed
		// before encoding, so "#fun#" becomes the encoded form of "fun".
		if (StringUtils.isNotEmpty(topicID)) {
			params.put("stpid", topicID);
		} else {
			params.put("topicname", StringUtils.encode(topic.replace("#", "")));
		}
		params.put("page", page);
		params.put("per", pageSize);
		if (StringUtils.isNotEmpty(oderby)) {
			params.put("type", oderby);
		}
		try {
			String json = getRequestString("http://api.videoapp.example/m/" + URL_TOPIC, params);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				result = new DataResult<POChannel>(jsonObject);
				// The response's "topic" string is copied onto the result along with the channel
				// list.
				result.topic = jsonObject.optString("topic");
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				if (jsonArray != null) {
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						result.result.add(new POChannel(jsonArray.getJSONObject(index)));
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return result;
	}

	/**
	 * The token is skipped when it is blank, not only when it is empty, so a token of spaces is
	 * never sent.
	 */
	public static DataResult<POUser> getStar(String token, int page, int pageSize, int filter) {
		DataResult<POUser> result = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			if(!StringUtils.isBlank(token)){
				params.put("token", token);
			}
			params.put("page", page);
			params.put("per", pageSize);
			params.put("filter", filter);
			String json = getRequestString("http://api.videoapp.example/m/" + URL_STAR, params);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				result = new DataResult<POUser>(jsonObject);
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				if (jsonArray != null) {
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						// Each element wraps a "user" object and a sibling "relation" number. The
						// relation is copied onto the POUser. If an element is not an object,
						// optJSONObject returns null and the call throws inside the try, ending
						// the list at that point.
						POUser user = new POUser(jsonArray.optJSONObject(index).optJSONObject("user"));
						user.relation = jsonArray.optJSONObject(index).optInt("relation");
						result.result.add(user);
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return result;
	}

	/**
	 * Same request and parsing as getStar, with "type" fixed to "1" on the shared star path.
	 */
	public static DataResult<POUser> getExpert(String token, int page, int pageSize, int filter) {
		DataResult<POUser> result = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			if(!StringUtils.isBlank(token)){
				params.put("token", token);
			}
			params.put("page", page);
			params.put("type", "1");
			params.put("per", pageSize);
			params.put("filter", filter);
			String json = getRequestString("http://api.videoapp.example/m/" + URL_STAR, params);
			if (!StringUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				result = new DataResult<POUser>(jsonObject);
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				if (jsonArray != null) {
					int length = jsonArray.length();
					for (int index = 0; index < length; index++) {
						POUser user = new POUser(jsonArray.optJSONObject(index).optJSONObject("user"));
						user.relation = jsonArray.optJSONObject(index).optInt("relation");
						result.result.add(user);
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return result;
	}
}

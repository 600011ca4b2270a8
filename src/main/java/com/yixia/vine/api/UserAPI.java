/*
 * Static wrappers around HTTP endpoints under one shared base path that fetch user lists,
 * profiles, channels, covers and missions. Each method builds a HashMap of query parameters and
 * passes it with the endpoint name to the inherited getRequestString. If the reply is non-empty,
 * it is parsed as a JSONObject and wrapped in IResult, DataResult or UserResult, and the result
 * list is filled from the "result" array by a POUser, POChannel, POCover or POMission parser.
 * Every exception is logged and swallowed, so callers get null both for an empty reply and for a
 * failure. The follow, fans and visitor lists share getUserRelation, and the two static parsers at
 * the end are also used by UserGuideApi.
 */
package com.yixia.vine.api;

import com.yixia.vine.VineApplication;
import com.yixia.vine.api.base.IResult;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.api.result.UserResult;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POChannel;
import com.yixia.vine.po.POCover;
import com.yixia.vine.po.POMission;
import com.yixia.vine.po.POUser;
import com.yixia.vine.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAPI extends BaseAPI {

	/**
	 * Endpoint names appended to the common base path; the public ones are also readable by other
	 * classes.
	 */
	private static final String URL_PEOPLE_RECOMMEND = "people.json";
	private static final String URL_FRIEND_RECOMMEND = "v3_weibofriends.json";
	private static final String URL_USER = "v2_user.json";
	private static final String URL_USER_VIDEO_LIKE = "liked_video.json";
	private static final String URL_USER_VIDEO_FWDED = "fwded_channel.json";
	private static final String URL_SEARCH_USER = "search-user.json";
	private static final String URL_INVITE_CHECK = "isweibouserlocal.json";
	private static final String URL_RELATION_FOLLOW = "v2relation/follow.json";
	private static final String URL_RELATION_FANS = "v2relation/fans.json";
	private static final String URL_RELATION_VISITOR = "v2_recentvisitor.json";
	public static final String UPLOAD_ICON = "upload-icon.json";
	public static final String UPLOAD_COVER = "upload-cover.json";
	public static final String MODIFY_INFO = "modify-info.json";
	public static final String SMSINVITELIST = "smsinvitelist.json";
	public static final String CHECK_IN = "check-in.json";
	private static final String V2_COVER_THUMB = "v2_coverthumb.json";
	public static final String MISSIONLIST = "get-mission";

	/**
	 * Sends weiboid to the invite-check endpoint and wraps the whole reply in IResult without
	 * reading any array; returns null if the reply is empty or any step throws.
	 */
	public static IResult checkWeiboUser(String weiboid) {
		IResult r = null;
		try {
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("weiboid", weiboid);
			String s = getRequestString("http://api.videoapp.example/m/" + URL_INVITE_CHECK, paramsMap);
			if (!StringUtils.isEmpty(s)) {
				r = new IResult(new JSONObject(s));
			}
		} catch (Exception e) {
			Logger.e(e);
		}

		return r;
	}

	/**
	 * 获取推荐用户列表
	 * 
	 * @param token
	 * @param count
	 * @return
	 */
	public static DataResult<POUser> getPeopleRecommend(String token, int count) {
		// Stays null unless a non-empty reply arrives, so null means no response or a failure
		// rather than an empty list.
		DataResult<POUser> r = null;
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", token);
		// Always asks for the first page with ordertype 1; count only sets the page size through
		// per.
		paramsMap.put("page", 1);
		paramsMap.put("per", count);
		paramsMap.put("ordertype", 1);
		JSONArray JsonArry = null;
		try {
			String jsonString = getRequestString("http://api.videoapp.example/m/"
					+ URL_PEOPLE_RECOMMEND, paramsMap);
			if (!StringUtils.isEmpty(jsonString)) {
				JSONObject json = new JSONObject(jsonString);
				r = new DataResult<POUser>(json);
				// optJSONArray returns null when "result" is missing or not an array, so such a
				// reply yields r with nothing added instead of an exception.
				if ((JsonArry = json.optJSONArray("result")) != null) {
					int i = 0, j = JsonArry.length();
					for (; i < j; i++) {
						// getJSONObject throws on a non-object element; because r is already
						// assigned, the catch then returns r holding only the users parsed before
						// that element.
						r.result.add(POUser
								.parseWeiboFriend(JsonArry.getJSONObject(i)));
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}

		return r;

	}

	/**
	 * 获取微博好友推荐
	 * 
	 * @param token
	 * @param count
	 * @return
	 */
	public static DataResult<POUser> getFriendRecommend(String token, int count) {
		DataResult<POUser> r = null;
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		// Only the token is sent; count is never passed to the server.
		paramsMap.put("token", token);
		JSONArray JsonArry = null;
		try {
			String jsonString = getRequestString("http://api.videoapp.example/m/"
					+ URL_FRIEND_RECOMMEND, paramsMap);
			// Logs the raw reply at error level before parsing, even when it is empty or null.
			Logger.e("[getFriendRecommend]", jsonString);
			if (!StringUtils.isEmpty(jsonString)) {
				JSONObject json = new JSONObject(jsonString);
				r = new DataResult<POUser>(json);
				if ((JsonArry = json.optJSONArray("result")) != null) {
					int i = 0, j = JsonArry.length();
					for (; i < j; i++) {
						r.result.add(POUser.parseV3WeiboFriends(JsonArry
								.getJSONObject(i)));
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}

		return r;

	}

	/**
	 * 获取微博好友推荐
	 * 
	 * @param token
	 * @param count
	 * @return
	 */
	public static DataResult<POUser> getNewFriends(String token, int count) {
		// Calls the same endpoint with the same single token parameter as getFriendRecommend; the
		// only difference is that each item goes through POUser.parseNewFriends.
		DataResult<POUser> r = null;
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", token);
		JSONArray JsonArry = null;
		try {
			String jsonString = getRequestString("http://api.videoapp.example/m/"
					+ URL_FRIEND_RECOMMEND, paramsMap);
			Logger.e("[getFriendRecommend]", jsonString);
			if (!StringUtils.isEmpty(jsonString)) {
				JSONObject json = new JSONObject(jsonString);
				r = new DataResult<POUser>(json);
				if ((JsonArry = json.optJSONArray("result")) != null) {
					int i = 0, j = JsonArry.length();
					for (; i < j; i++) {
						r.result.add(POUser.parseNewFriends(JsonArry
								.getJSONObject(i)));
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}

		return r;

	}

	/**
	 * 根据条件搜索用户
	 * 
	 * @param token
	 * @param count
	 * @param query
	 * @return
	 */
	public static DataResult<POUser> searchUser(String query, String token,
			int page, int count) {
		DataResult<POUser> r = null;
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", token);
		// keyword is sent as given, whereas getUser runs nick through StringUtils.encode first.
		paramsMap.put("keyword", query);
		paramsMap.put("page", page);
		paramsMap.put("per", count);
		JSONArray JsonArry = null;
		try {
			String jsonString = getRequestString("http://api.videoapp.example/m/" + URL_SEARCH_USER,
					paramsMap);
			if (!StringUtils.isEmpty(jsonString)) {
				JSONObject json = new JSONObject(jsonString);
				r = new DataResult<POUser>(json);
				if ((JsonArry = json.optJSONArray("result")) != null) {
					int i = 0, j = JsonArry.length();
					for (; i < j; i++) {
						r.result.add(POUser.parseUserSearch(JsonArry
								.getJSONObject(i)));
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}

		return r;
	}

	/**
	 * Shared by getUserFollow, getUserFans and getUserVisitor: method is the endpoint path
	 * relative to the base, and uid goes out as suid. token is left out of the map when null or
	 * empty, so no empty token parameter is sent.
	 */
	private static DataResult<POUser> getUserRelation(String method,
			String token, String uid, int page, int count) {
		DataResult<POUser> r = null;
		try {
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			if (!StringUtils.isEmpty(token)) {
				paramsMap.put("token", token);
			}
			paramsMap.put("suid", uid);
			paramsMap.put("page", page);
			paramsMap.put("per", count);
			String s = getRequestString("http://api.videoapp.example/m/" + method, paramsMap);
			Logger.e("[miaopai]", "UserAPI getUserRelation:" + s);
			if (!StringUtils.isEmpty(s)) {
				JSONObject json = new JSONObject(s);
				r = new DataResult<POUser>(json);
				JSONArray a = json.optJSONArray("result");
				if (a != null) {
					int i = 0, j = a.length();
					for (; i < j; i++) {
						r.result.add(POUser.parseUserRelation(a
								.getJSONObject(i)));
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}

		return r;
	}
	
	/**
	 * Same page and per pattern as the relation lists but without suid; each item is parsed by
	 * POUser.parseSmsInviteList.
	 */
	public static DataResult<POUser> getSmsInvitelist(String token, int page, int count) {
		DataResult<POUser> r = null;
		try {
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			if (!StringUtils.isEmpty(token)) {
				paramsMap.put("token", token);
			}
			paramsMap.put("page", page);
			paramsMap.put("per", count);
			String s = getRequestString("http://api.videoapp.example/m/" + SMSINVITELIST, paramsMap);
			if (!StringUtils.isEmpty(s)) {
				JSONObject json = new JSONObject(s);
				r = new DataResult<POUser>(json);

				JSONArray a = json.optJSONArray("result");
				if (a != null) {
					int i = 0, j = a.length();
					for (; i < j; i++) {
						r.result.add(POUser.parseSmsInviteList(a
								.getJSONObject(i)));
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}

		return r;
	}

	/**
	 * 用户关注人列表
	 * 
	 * @param token
	 * @param uid
	 * @param page
	 * @param count
	 * @return
	 */
	public static DataResult<POUser> getUserFollow(String token, String uid,
			int page, int count) {
		// Delegates with the follow endpoint; a null return means the request failed or the reply
		// was empty.
		return getUserRelation(URL_RELATION_FOLLOW, token, uid, page, count);
	}

	/**
	 * 获取用户粉丝列表
	 * 
	 * @param token
	 * @param uid
	 * @param page
	 * @param count
	 * @return
	 */
	public static DataResult<POUser> getUserFans(String token, String uid,
			int page, int count) {
		return getUserRelation(URL_RELATION_FANS, token, uid, page, count);
	}

	/**
	 * 获取用户访客列表
	 * 
	 * @param token
	 * @param uid
	 * @param page
	 * @param count
	 * @return
	 */
	public static DataResult<POUser> getUserVisitor(String token, String uid,
			int page, int count) {
		return getUserRelation(URL_RELATION_VISITOR, token, uid, page, count);
	}

	/**
	 * 用户喜欢的视频
	 * 
	 * @param token
	 * @param uid
	 * @param page
	 * @param count
	 * @return
	 */
	public static UserResult getUserLikeVideo(String token, String uid,
			int page, int count) {
		// UserResult pairs a header user with a list of channels; here header is set only when the
		// reply has a "header" key.
		String s = null;

		UserResult r = null;
		try {
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			if (StringUtils.isNotEmpty(token)) {
				paramsMap.put("token", token);
			}
			paramsMap.put("suid", uid);
			paramsMap.put("page", page);
			paramsMap.put("per", count);

			s = getRequestString("http://api.videoapp.example/m/" + URL_USER_VIDEO_LIKE, paramsMap);

			if (!StringUtils.isEmpty(s)) {
				JSONObject json = new JSONObject(s);
				r = new UserResult(json);

				if (json.has("header")) {
					r.header = new POUser(json.optJSONObject("header"));
				}

				JSONArray a = json.optJSONArray("result");
				if (a != null) {
					int i = 0, j = a.length();
					for (; i < j; i++) {
						// optJSONObject yields null for a non-object element instead of throwing,
						// so every element is handed to POChannel and one bad element does not cut
						// the list short as it does with the POUser parsers above.
						r.result.add(new POChannel(a.optJSONObject(i)));
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}

		return r;
	}

	/**
	 * 用户转发过的视频
	 * 
	 * @param token
	 * @param uid
	 * @param page
	 * @param count
	 * @return
	 */
	public static UserResult getUserForwardedVideos(String token, String uid,
			int page, int count) {
		// Same request and parsing as getUserLikeVideo; only the endpoint differs.
		String s = null;

		UserResult r = null;
		try {
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			if (StringUtils.isNotEmpty(token)) {
				paramsMap.put("token", token);
			}
			paramsMap.put("suid", uid);
			paramsMap.put("page", page);
			paramsMap.put("per", count);

			s = getRequestString("http://api.videoapp.example/m/" + URL_USER_VIDEO_FWDED, paramsMap);

			if (!StringUtils.isEmpty(s)) {
				JSONObject json = new JSONObject(s);
				r = new UserResult(json);

				if (json.has("header")) {
					r.header = new POUser(json.optJSONObject("header"));
				}

				JSONArray a = json.optJSONArray("result");
				if (a != null) {
					int i = 0, j = a.length();
					for (; i < j; i++) {
						r.result.add(new POChannel(a.optJSONObject(i)));
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}

		return r;
	}

	/**
	 * 获取用户拍摄的视频列表
	 * 
	 * @param token
	 * @param suid
	 * @param page
	 * @param count
	 * @return
	 */
	public static UserResult getUserShotVideos(String token, String suid,
			int page, int count) {
		String s = null;

		UserResult r = null;
		try {
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			if (StringUtils.isNotEmpty(token)) {
				paramsMap.put("token", token);
			}
			paramsMap.put("suid", suid);
			paramsMap.put("page", page);
			paramsMap.put("per", count);

			s = getRequestString("http://api.videoapp.example/m/" + "shot_channel.json", paramsMap);

			if (!StringUtils.isEmpty(s)) {
				JSONObject json = new JSONObject(s);
				r = new UserResult(json);

				if (json.has("header")) {
					r.header = new POUser(json.optJSONObject("header"));
				}

				// relation is read from the top level of the reply, not from the header object,
				// and is stored on the header user.
				if (json.has("relation")) {
					r.header.relation = json.optInt("relation");
				}

				// Assigns a fresh list so r.result holds only the channels parsed below.
				r.result = new ArrayList<POChannel>();
				JSONArray a = json.optJSONArray("result");
				if (a != null) {
					int i = 0, j = a.length();
					for (; i < j; i++) {
						POChannel po = new POChannel(a.optJSONObject(i));
						// Each channel is tagged with category "my" and with the current app
						// user's token from VineApplication, not with the token argument.
						po.data_category = "my";
						po.data_token = VineApplication.getUserToken();
						r.result.add(po);
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}

		return r;
	}

	/**
	 * 获取用户信息
	 * 
	 * @param token
	 * @param suid
	 * @param page
	 * @param count
	 * @param nick 用户昵称
	 * @return
	 */
	public static UserResult getUser(String token, String suid, int page,
			int count, String last_id, String nick) {
		// Looks the user up by nick when nick is non-empty and otherwise by suid, so the two are
		// never both sent.
		String s = null;

		UserResult r = null;
		try {
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			if (StringUtils.isNotEmpty(token)) {
				paramsMap.put("token", token);
			}
			paramsMap.put("page", page);
			paramsMap.put("per", count);
			paramsMap.put("ver", "mulfollowv2");
			// lastid is put even when null; how a null value goes out is decided by
			// getRequestString.
			paramsMap.put("lastid", last_id);

			if (StringUtils.isNotEmpty(nick)) {
				paramsMap.put("nick", StringUtils.encode(nick));
			} else {
				paramsMap.put("suid", suid);
			}

			s = getRequestString("http://api.videoapp.example/m/" + URL_USER, paramsMap);
			Logger.e("[UserAPI]nick:" + nick + "\n" + s);
			if (!StringUtils.isEmpty(s)) {
				JSONObject json = new JSONObject(s);
				r = new UserResult(json);
				// Unlike the other list methods, the header is always built, even without a
				// "header" key. It then receives relation and total from the top level of the
				// reply, and relation is also kept on r itself. optInt gives 0 for a missing key,
				// so a reply without total sets my_video_count to 0.
				r.header = new POUser(json.optJSONObject("header"));
				r.header.relation = json.optInt("relation");
				r.header.my_video_count = json.optInt("total");
				r.relation = json.optInt("relation");
				r.result = new ArrayList<POChannel>();
				JSONArray a = json.optJSONArray("result");
				if (a != null) {
					int i = 0, j = a.length();
					for (; i < j; i++) {
						// Channels are tagged the same way as in getUserShotVideos.
						POChannel po = new POChannel(a.optJSONObject(i));
						po.data_category = "my";
						po.data_token = VineApplication.getUserToken();
						r.result.add(po);
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}

		return r;
	}

	/**
	 * 获取封面列表接口
	 * 
	 * @param page
	 * @param count
	 * @return
	 */
	public static DataResult<POCover> getCoverList(int page, int count) {
		// No token is sent, and page and per go out as Strings rather than ints; for example, page
		// 2 becomes "2".
		DataResult<POCover> r = null;
		try {
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("page", String.valueOf(page));
			paramsMap.put("per", String.valueOf(count));
			String s = getRequestString("http://api.videoapp.example/m/" + V2_COVER_THUMB, paramsMap);
			Logger.e("CoverActivity", "getCoverList  :" + s);
			if (!StringUtils.isEmpty(s)) {
				JSONObject json = new JSONObject(s);
				r = new DataResult<POCover>(json);
				JSONArray a = json.optJSONArray("result");
				if (a != null) {
					int i = 0, j = a.length();
					for (; i < j; i++) {
						r.result.add(POCover.parseCover(a.getJSONObject(i)));
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}

		return r;

	}

	/**
	 * 设置封面接口
	 * 
	 * @param coverid
	 * @param page
	 * @param count
	 * @return
	 */
	public static DataResult<POCover> setCover(String coverid, int page,
			int count) {
		// Sends the current app user's token and coverid to the profile-modify endpoint; page and
		// count are not sent.
		DataResult<POCover> r = null;
		try {
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("token", VineApplication.getUserToken());
			paramsMap.put("coverid", coverid);
			String s = getRequestString("http://api.videoapp.example/m/" + MODIFY_INFO, paramsMap);
			if (!StringUtils.isEmpty(s)) {
				JSONObject json = new JSONObject(s);
			}
		} catch (Exception e) {
			Logger.e(e);
		}

		return r;

	}

	/**
	 * Builds a POUser from one contact entry: icon, nick as nickname, suid, and v as sinaV; a null
	 * object gives null. optBoolean falls back to false, so an entry without v counts as not
	 * verified. vReason is read only from a nested weiboInfo object that has that key.
	 */
	public static POUser parseMobileContactFriends(JSONObject json) {
		POUser po = null;
		if (json != null) {
			po = new POUser();
			po.icon = json.optString("icon");
			po.nickname = json.optString("nick");
			po.suid = json.optString("suid");
			po.sinaV = json.optBoolean("v");
			JSONObject weiboInfo = json.optJSONObject("weiboInfo");
			if (weiboInfo != null && weiboInfo.has("vReason")) {
				po.weibovReason = weiboInfo.optString("vReason");
			}
		}
		return po;

	}
	/**
	 * Reads exactly the same keys as parseMobileContactFriends; UserGuideApi uses it for the
	 * "friends" array.
	 */
	public static POUser parseWeiboFriends(JSONObject json) {
		POUser po = null;
		if (json != null) {
			po = new POUser();
			po.icon = json.optString("icon");
			po.nickname = json.optString("nick");
			po.suid = json.optString("suid");
			po.sinaV = json.optBoolean("v");
			JSONObject weiboInfo = json.optJSONObject("weiboInfo");
			if (weiboInfo != null && weiboInfo.has("vReason")) {
				po.weibovReason = weiboInfo.optString("vReason");
			}
		}
		return po;

	}
	
	
	/**
	 * 获取任务列表
	 * @return
	 */
	public static DataResult<POMission> getMissionList(String token) {
		String s = null;
		DataResult<POMission> r = null;
		try {
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			// Only a null token falls back to the app user's token; an empty one is kept and then
			// left out of the request by the check below.
			if (token == null) {
				token = VineApplication.getUserToken();
			}
			if (StringUtils.isNotEmpty(token)) {
				paramsMap.put("token", token);
			}
			s = getRequestString("http://api.videoapp.example/m/" + MISSIONLIST, paramsMap);
			if (!StringUtils.isEmpty(s)) {
				JSONObject json = new JSONObject(s);
				r = new DataResult<POMission>(json);
				JSONArray a = json.optJSONArray("result");
				if (a != null) {
					int i = 0, j = a.length();
					for (; i < j; i++) {
						r.result.add(POMission.parseMissionInfo(a
								.getJSONObject(i)));
					}
				}
			}

		} catch (Exception e) {
			Logger.e(e);
		}
		return r;

	}

}

/*
 * Fetches friend lists for a user guide, from contacts matched on the server and from a linked
 * friends list. Each method sends only the token, when non-empty, to an endpoint under the shared
 * base path through the inherited getRequestString. A non-empty reply is wrapped in DataResult,
 * and each array element is parsed with the static parsers in UserAPI. Failures are logged and
 * give null; page and count are accepted but never sent.
 */
package com.yixia.vine.api;

import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POUser;
import com.yixia.vine.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserGuideApi extends BaseAPI {
	
	public static final String UPLOAD_CONTACTS = "upload_contacts.json";
	public static final String CONTACTS_FRIEND = "contacts_friend.json";
	public static final String CONTACT_WEIBOFRIENDS = "paikefriend.json";
	
	public static DataResult<POUser> getMobileContactFriend(String token, int page,
			int count) {
		DataResult<POUser> r = null;
		try {
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			if (StringUtils.isNotEmpty(token)) {
				paramsMap.put("token", token);
			}
			String s = getRequestString("http://api.videoapp.example/m/" + CONTACTS_FRIEND, paramsMap);

			Logger.e("[GuiContactFriends]", "getContacts :" + s);
			if (!StringUtils.isEmpty(s)) {
				JSONObject json = new JSONObject(s);
				r = new DataResult<POUser>(json);
				JSONArray a = json.optJSONArray("result");
				if (a != null) {
					int i = 0, j = a.length();
					for (; i < j; i++) {
						// A non-object element makes getJSONObject throw, and r is then returned
						// with only the users parsed before it.
						r.result.add(UserAPI.parseMobileContactFriends(a.getJSONObject(i)));
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}

		return r;
	}
	
	
	/**
	 * Sends the same request to the same endpoint as getMobileContactFriend.
	 */
	public static DataResult<POUser> getMobileContactFriendInvite(String token,
			int page, int count) {
		DataResult<POUser> r = null;
		try {
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			if (StringUtils.isNotEmpty(token)) {
				paramsMap.put("token", token);
			}
			String s = getRequestString("http://api.videoapp.example/m/" + CONTACTS_FRIEND, paramsMap);

			Logger.e("[GuiContactFriends]", "getContacts :" + s);
			if (!StringUtils.isEmpty(s)) {
				JSONObject json = new JSONObject(s);
				r = new DataResult<POUser>(json);
				JSONArray a = json.optJSONArray("result");
				if (a != null) {
					int i = 0, j = a.length();
					for (; i < j; i++) {
					}
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}

		return r;

	}
	
	

	public static DataResult<POUser> getWeiboFriend(String token, int page, int count) {
		DataResult<POUser> r = null;
		try {
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			if (StringUtils.isNotEmpty(token)) {
				paramsMap.put("token", token);
			}
			String s = getRequestString("http://api.videoapp.example/m/" + CONTACT_WEIBOFRIENDS, paramsMap);
			Logger.e("[GuiWeiboFriends]", "getWeiboFriends :" + s);
			if (!StringUtils.isEmpty(s)) {
				JSONObject json = new JSONObject(s);
				r = new DataResult<POUser>(json);
				// Items come from the "friends" array rather than "result"; a reply without it
				// gives r with no users added.
				JSONArray a = json.optJSONArray("friends");
				if (a != null) {
					int i = 0, j = a.length();
					for (; i < j; i++) {
						r.result.add(UserAPI.parseWeiboFriends(a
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

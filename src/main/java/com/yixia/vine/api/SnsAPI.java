package com.yixia.vine.api;

import com.yixia.vine.api.base.IResult;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.api.result.RelationResult;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POChannelOper;
import com.yixia.vine.po.POUser;
import com.yixia.vine.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/** 社交关系：关注、取消关注、微博好友、打赏记录 */
public class SnsAPI extends BaseAPI {

	private static final String URL_FOLLOW = "v2relation/dofollow.json";
	private static final String URL_DELETE_FOLLOW = "v2relation/unfollow.json";
	private static final String URL_WEIBO_FRIEND = "v2relation/weibofriend.json";
	private static final String URL_REWARDS = "donate_list.json";

	/** 关注一个或多个用户（suid 以逗号分隔），结果带最新关系 */
	public static RelationResult follow(String suid, String token) {
		return relation(URL_FOLLOW, suid, token);
	}

	public static RelationResult deleteFollow(String suid, String token) {
		return relation(URL_DELETE_FOLLOW, suid, token);
	}

	private static RelationResult relation(String method, String suid, String token) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("suid", suid);
		params.put("token", token);
		String s = postRequestString(BASE_URL + method, params);
		try {
			if (StringUtils.isNotEmpty(s)) {
				return new RelationResult(new JSONObject(s));
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		IResult error = new IResult();
		error.status = -1;
		return new RelationResult(error);
	}

	/** 微博好友中已在本应用的用户，type 为第三方平台类型 */
	public static DataResult<POUser> findWeiboFriend(int type, String token, int page, int count) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("token", token);
		params.put("page", page);
		params.put("per", count);
		try {
			String s = getRequestString(BASE_URL + URL_WEIBO_FRIEND, params);
			if (StringUtils.isNotEmpty(s)) {
				JSONObject json = new JSONObject(s);
				DataResult<POUser> r = new DataResult<POUser>(json);
				JSONArray a = json.optJSONArray("result");
				for (int i = 0; a != null && i < a.length(); i++) {
					r.result.add(POUser.parseUserRelation(a.getJSONObject(i)));
				}
				return r;
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return null;
	}

	/** 给该用户打赏的记录 */
	public static DataResult<POChannelOper> getRewardsForUser(String token, String suid, int page, int count) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", token);
		params.put("suid", suid);
		params.put("page", page);
		params.put("per", count);
		try {
			String s = getRequestString(BASE_URL + URL_REWARDS, params);
			if (StringUtils.isNotEmpty(s)) {
				JSONObject json = new JSONObject(s);
				DataResult<POChannelOper> r = new DataResult<POChannelOper>(json);
				JSONArray a = json.optJSONArray("result");
				for (int i = 0; a != null && i < a.length(); i++) {
					r.result.add(POChannelOper.parseRewards(a.getJSONObject(i)));
				}
				return r;
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return null;
	}
}

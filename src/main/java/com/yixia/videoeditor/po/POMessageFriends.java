/*
 * Holds one friend-activity entry for the notification centre: a user plus at most two of that
 * user's videos, filled from a server JSON object. The JSON constructor hands the object to
 * parseFriendLikeInfo, which keeps the raw text in json and copies only the keys that are present.
 * Only _id, json and data_token are ORMLite columns. Every other field is not stored and comes
 * back only if json is parsed again.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知中心关注 先聊聊
 */
public class POMessageFriends implements DontObs {
    @DatabaseField(generatedId = true)
    public long _id;

    public int type;

    /*更新时间*/
    public Long updateTime;

    /**
     * 好友点赞数
     */
    public int userGoodVideo;

    public String suid;

    public String loginName;

    public String nickname;

    public boolean user_v;

    public String ico;

    // ** 第一个 视频 *//
    public String scid1;

    public String left_stpid;

    public int left_videoPlayCount;

    public int left_videoGoodCount;

    public String left_video_thumb;

    public String left_videoUrl;

    // ** 第二个 视频 *//
    public String scid2;

    public String right_stpid;

    public String right_video_thumb;

    public int right_videoPlayCount;

    public int right_videoGoodCount;

    public String right_videoUrl;

    /**
     * 原始数据
     */
    @DatabaseField
    public String json;

    @DatabaseField
    public String data_token;

    public int org_v;

    public String title;
    
    public int gold;

    public POMessageFriends() {
	super();
    }

    public POMessageFriends(JSONObject jsonObject) {
	super();
	parseFriendLikeInfo(jsonObject);
    }

    /**
     * Fields whose keys are absent keep their previous values, so calling this twice on one object
     * mixes both inputs. Null input leaves everything untouched, including json.
     */
    public void parseFriendLikeInfo(JSONObject jsonObject) {
	if (jsonObject == null) {
	    return;
	}
	// The raw text is stored before any field is read, so it is kept even when the later keys are
	// absent.
	json=jsonObject.toString();

	if (jsonObject.has("updateTime")) {
	    updateTime = jsonObject.optLong("updateTime");
	}
	
	if (jsonObject.has("cnt")) {
	    userGoodVideo = jsonObject.optInt("cnt");
	}

	if (jsonObject.has("user")) {

	    JSONObject user = jsonObject.optJSONObject("user");
	    suid = user.optString("suid");
	    loginName = user.optString("loginName");
	    nickname = user.optString("nick");
	    ico = user.optString("icon");
	    user_v = user.optBoolean("v");

	}

	// Element 0 fills the left (first) video fields and element 1 fills the right ones. The else
	// branch always reads index 1, so any element past it only repeats that one. type is
	// overwritten by each element, so with two videos it ends up holding the second video's type.
	if (jsonObject.has("channel")) {// 最多两个视频
	    JSONArray channelAry = jsonObject.optJSONArray("channel");
	    int len = channelAry.length();

	    for (int i = 0; i < len; i++) {
		if (i == 0) {
		    JSONObject bean1 = channelAry.optJSONObject(0);

		    scid1 = bean1.optString("scid");
		    type=bean1.optInt("type");

		    JSONObject pic = bean1.optJSONObject("pic");
		    // The thumbnail address is base followed by m, e.g. base "img/" and m "a.jpg" give
		    // "img/a.jpg". A missing key adds an empty string, because optString defaults to "".
		    left_video_thumb = pic.optString("base") + pic.optString("m");

		    JSONObject stream = bean1.optJSONObject("stream");
		    // The video address is joined the same way, from the stream's base and its "and"
		    // entry.
		    left_videoUrl = stream.optString("base") + stream.optString("and");

		    JSONObject stat = bean1.optJSONObject("stat");
		    left_videoPlayCount = stat.optInt("vcnt");
		    left_videoGoodCount = stat.optInt("lcnt");

		} else {
		    JSONObject bean2 = channelAry.optJSONObject(1);
		    scid2 = bean2.optString("scid");
		    type=bean2.optInt("type");
		    JSONObject pic = bean2.optJSONObject("pic");
		    right_video_thumb = pic.optString("base") + pic.optString("m");

		    JSONObject stream = bean2.optJSONObject("stream");
		    right_videoUrl = stream.optString("base") + stream.optString("and");

		    JSONObject stat = bean2.optJSONObject("stat");
		    right_videoPlayCount = stat.optInt("vcnt");
		    right_videoGoodCount = stat.optInt("lcnt");
		}
	    }
	}

    }
    
}

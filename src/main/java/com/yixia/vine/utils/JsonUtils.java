/*
 * Turns server JSON response strings into the app's model objects (users, version info, square
 * topics and sections, remind counters) and pulls single values out of upload replies. Most entry
 * points follow one pattern: reject null or trimmed text shorter than three characters, parse it,
 * require "status" equal to 200, then copy fields. On rejection they return a default such as
 * null, an empty list, -1 or 0. Parse errors are caught and printed, never thrown to the caller.
 * user delegates to jsonToUser, which fills a caller-owned POUser in place. version and
 * jsonToRemind also write values to PreferenceUtils, and the bind parsers leave the server's "msg"
 * in the static lastError for callers to read after the call.
 */
package com.yixia.vine.utils;

import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POSquare;
import com.yixia.vine.po.POTopic;
import com.yixia.vine.po.POUser;
import com.yixia.vine.po.Remind;
import com.yixia.vine.po.Version;
import com.yixia.vine.preference.PreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Shared by every caller and written only when a bind response carries "msg", so a message
     * from an earlier call stays here until another one replaces it.
     */
    public static String lastError = "";

    /**
     * Fills the given user in place rather than returning a new one. status is stored whenever the
     * key exists, so callers can read a failure code such as 500 from user.status; profile fields
     * are copied only on 200. Text like "{}" (length 2) is rejected before parsing and leaves user
     * untouched.
     */
    public static void user(String json, POUser user) {
        try {
            if (json == null || json.trim().length() < 3 || user == null)
                return;
            JSONObject responseObject = new JSONObject(json);

            if (responseObject.has("status")) {
                user.status = responseObject.getInt("status");

                if (user.status == 200)
                    JsonUtils.jsonToUser(responseObject, user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Key order decides the final values. Top-level "cover" is overwritten by ext.cover, ext
     * url/desc/email/gender/area are overwritten by the top-level keys of the same name further
     * down, and sinaPaikeId is overwritten by top-level weiboId. Absent keys leave fields
     * unchanged, except the opt* reads, which always assign a default (phone "", weiboExpiresTime
     * 0, liked_video 0). A type mismatch in a get* call outside the inner try blocks ends parsing
     * there, so user is left partly filled.
     */
    public static void jsonToUser(JSONObject responseObject, POUser user) {
        if (user == null)
            return;
        try {
            // Defaults to true when "sms_gen" is absent, unlike the other optional flags.
            user.phoneLoginDefaultPassword = responseObject.optBoolean("sms_gen", true);

            if (responseObject.has("fansCnt")) {
                user.event_cnt_fans = responseObject.getLong("fansCnt");
            }
            if (responseObject.has("followCnt")) {
                user.event_cnt_follow = responseObject.getLong("followCnt");
            }

            user.phone = responseObject.optString("phone");

            if (responseObject.has("cover")) {
                user.cover = responseObject.getString("cover");
            }

            user.weiboExpiresTime = responseObject.optLong("sinaExpire");

            if (responseObject.has("isFirstLogin")) {
                user.isFirstLogin = responseObject.getBoolean("isFirstLogin");
            }

            // Own try block, so a "mediaCnt" that is not an object is skipped instead of aborting
            // the remaining fields.
            try {
                if (responseObject.has("mediaCnt")) {
                    JSONObject mediaCnt = responseObject.getJSONObject("mediaCnt");
                    if (mediaCnt.has("total")) {
                        user.media_cnt_total = mediaCnt.getInt("total");
                    }
                }
            } catch (Exception e) {
            }

            // A top-level "total" takes precedence over mediaCnt.total read just above.
            if (responseObject.has("total")) {
                user.media_cnt_total = responseObject.getInt("total");
            }
            user.liked_video = responseObject.optInt("liked_video");

            if (responseObject.has("v")) {
                user.sinaV = responseObject.getBoolean("v");
            }

            if (responseObject.has("org_v")) {
                user.org_v = responseObject.optInt("org_v");
            }

            if (responseObject.has("weiboInfo")) {
                responseObject.getJSONObject("weiboInfo");
            }

            // Values from "ext" are only provisional for url, desc, email, gender and area; the
            // matching top-level keys below replace them when present.
            if (responseObject.has("ext")) {
                JSONObject ext = responseObject.getJSONObject("ext");
                if (ext.has("cover")) {
                    user.cover = ext.getString("cover");
                }
                if (ext.has("url")) {
                    user.url = ext.getString("url");
                }
                if (ext.has("desc")) {
                    user.desc = ext.getString("desc");
                }
                if (ext.has("email")) {
                    user.email = ext.getString("email");
                }
                if (ext.has("gender")) {
                    user.gender = ext.getInt("gender");
                }
                if (ext.has("area")) {
                    user.area = ext.getString("area");
                }

            }

            if (responseObject.has("bindSinaPaike")) {
                user.isWeibo = responseObject.getBoolean("bindSinaPaike");
            }
            if (responseObject.has("sinaPaikeId")) {
                user.weiboId = responseObject.getString("sinaPaikeId");
            }
            if (responseObject.has("unbindSinaPaike")) {
                user.unbindWeibo = responseObject.getBoolean("unbindSinaPaike");
            }
            if (responseObject.has("bindQWeibo")) {
                user.isQq = responseObject.getBoolean("bindQWeibo");
            }

            if (responseObject.has("unbindQWeibo")) {
                user.unbindQWeibo = responseObject.getBoolean("unbindQWeibo");
            }

            if (responseObject.has("bindRenWeibo")) {
                user.isRenRen = responseObject.getBoolean("bindRenWeibo");
            }

            if (responseObject.has("unbindRenren")) {
                user.unbindRenRen = responseObject.getBoolean("unbindRenren");
            }

            try {
                if (responseObject.has("sinaPaike")) {
                    JSONObject sinaPaike = responseObject.getJSONObject("sinaPaike");
                    if (sinaPaike.has("weiboNick")) {
                        user.weiboNick = sinaPaike.getString("weiboNick");
                    }
                    if (sinaPaike.has("weiboToken")) {
                        user.setWeiboToken(sinaPaike.getString("weiboToken"));
                        // Tokens starting with "2." may arrive as "token|secret" packed into
                        // weiboTokenSecret. The regex "[|]" matches a literal pipe, since a bare |
                        // would mean alternation. Example: "abc|def" sets the token to "abc" and
                        // the secret to "def". Without a pipe, or with "abc|" (trailing empty
                        // parts are dropped, leaving length 1), the secret stays whole and the
                        // token is unchanged.
                        if (user.getWeiboToken().startsWith("2.")) {
                            if (sinaPaike.has("weiboTokenSecret")) {
                                user.weiboTokenSecret = sinaPaike.getString("weiboTokenSecret");
                                String[] temp = user.weiboTokenSecret.split("[|]");
                                if (temp != null && temp.length > 1) {
                                    user.setWeiboToken(user.weiboTokenSecret.split("[|]")[0]);
                                    user.weiboTokenSecret = user.weiboTokenSecret.split("[|]")[1];
                                }
                            }
                        } else if (sinaPaike.has("weiboTokenSecret")) {
                            user.weiboTokenSecret = sinaPaike.getString("weiboTokenSecret");
                        }
                    }
                }
            } catch (Exception e) {
            }

            // Unlike the sinaPaike and renWeibo blocks, this one has no inner try, so a non-object
            // "qWeibo" stops all later fields from being read.
            if (responseObject.has("qWeibo")) {
                JSONObject qWeibo = responseObject.getJSONObject("qWeibo");
                if (qWeibo.has("weiboNick")) {
                    user.tencentUsername = qWeibo.getString("weiboNick");
                }
                if (qWeibo.has("weiboToken")) {
                    user.tencentToken = qWeibo.getString("weiboToken");
                }
                if (qWeibo.has("weiboTokenSecret")) {
                    user.tencentTokenSecret = qWeibo.getString("weiboTokenSecret");
                }
            }
            try {
                if (responseObject.has("renWeibo")) {
                    JSONObject renWeibo = responseObject.getJSONObject("renWeibo");
                    if (renWeibo.has("weiboNick")) {
                        user.renrenUsername = renWeibo.getString("weiboNick");
                    }
                    if (renWeibo.has("weiboToken")) {
                        user.renrenToken = renWeibo.getString("weiboToken");
                    }
                    if (renWeibo.has("weiboTokenSecret")) {
                        user.renrenTokenSecret = renWeibo.getString("weiboTokenSecret");
                    }

                }
            } catch (Exception e) {
            }

            if (responseObject.has("msgCnt")) {
                user.messageCount = responseObject.getLong("msgCnt");
            }
            if (responseObject.has("icon")) {
                user.icon = responseObject.getString("icon");
            }
            if (responseObject.has("loginName")) {
                // The server's "loginName" is stored as username and "nick" as nickname.
                user.username = responseObject.getString("loginName");
            }
            if (responseObject.has("nick")) {
                user.nickname = responseObject.getString("nick");
            }
            if (responseObject.has("suid")) {
                user.suid = responseObject.getString("suid");
            }
            if (responseObject.has("token")) {
                user.token = responseObject.getString("token");
            }
            if (responseObject.has("url")) {
                user.url = responseObject.getString("url");
            }
            if (responseObject.has("desc")) {
                user.desc = responseObject.getString("desc");
            }
            if (responseObject.has("email")) {
                user.email = responseObject.getString("email");
            }
            if (responseObject.has("gender")) {
                user.gender = responseObject.getInt("gender");
            }
            if (responseObject.has("area")) {
                user.area = responseObject.getString("area");
            }

            if (responseObject.has("otherLoginMode")) {
                user.otherLoginMethod = responseObject.getInt("otherLoginMode");
            }

            // Replaces any weiboId taken from "sinaPaikeId" above; the same holds for weiboNick
            // versus sinaPaike.weiboNick.
            if (responseObject.has("weiboId")) {
                user.weiboId = responseObject.getString("weiboId");
            }
            if (responseObject.has("weiboNick")) {
                user.weiboNick = responseObject.getString("weiboNick");
            }

            if (responseObject.has("gold")) {
                user.gold = responseObject.getInt("gold");
            }
            if (responseObject.has("mediaForward")) {
                user.mediaForward = responseObject.optInt("mediaForward");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 only when content is null or shorter than three characters. Otherwise it returns
     * 0, even if parsing then fails. Fills the renren fields of user and, when present, lastError.
     */
    public static int jsonRenrenBindResult(String content, POUser user) {
        int status = -1;
        try {
            if (content == null || content.trim().length() < 3)
                return status;
            status = 0;
            JSONObject responseObject = new JSONObject(content);

            if (responseObject.has("weiboNick")) {
                user.renrenUsername = responseObject.getString("weiboNick");
            }
            if (responseObject.has("weiboToken")) {
                user.renrenToken = responseObject.getString("weiboToken");
            }
            if (responseObject.has("weiboTokenSecret")) {
                user.renrenTokenSecret = responseObject.getString("weiboTokenSecret");
            }
            if (responseObject.has("msg")) {
                lastError = responseObject.getString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Returns a Version only for status 200, otherwise null. Before returning it stores the "maa"
     * flag and the debug flag in preferences, so those settings change only on a successful check.
     */
    public static Version version(String json) {

        try {
            if (json == null || json.trim().length() < 3)
                return null;
            JSONObject object = new JSONObject(json);
            if (!object.has("status"))
                return null;
            int status = object.getInt("status");
            if (status == 200) {
                Version version = new Version();
                version.force = object.optBoolean("force");
                version.location = object.optString("location");
                version.msg = object.optString("msg");
                // Always 200 at this point, because of the check above.
                version.status = object.optInt("status");
                version.ver = object.optInt("ver");
                version.text = object.optString("text");
                version.debug = object.optBoolean("debug");
                // A missing "maa" key stores false, which turns the flag off.
                PreferenceUtils.putBoolean("maa_sdk", object.optBoolean("maa"));
                Logger.systemErr("PreferenceUtils .isUseMaa " + PreferenceUtils.getBoolean("maa_sdk", false));
                PreferenceUtils.putBoolean("version_debug", version.debug);
                return version;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies count, stpid and topic when present. Any exception is swallowed, so the topic may be
     * partly filled. A null jsonObject leaves topic unchanged.
     */
    public static void jsonObjectToTopic(JSONObject jsonObject, POTopic topic) {
        if (jsonObject != null) {
            try {
                if (jsonObject.has("count")) {
                    topic.count = jsonObject.getInt("count");
                }
                if (jsonObject.has("stpid")) {
                    topic.stpid = jsonObject.getString("stpid");
                }
                if (jsonObject.has("topic")) {
                    topic.topic = jsonObject.getString("topic");
                }
                jsonObject.has("isnew");

            } catch (Exception e) {
            }

        }
    }

    /**
     * Flattens "topic_act" and then "hotact" into one list, keeping each entry's "type" in
     * topicType. Rejected input gives an empty list. If an exception occurs partway, such as a
     * missing "hotact", the entries already added are returned.
     */
    public static ArrayList<POTopic> jsonToSquareTopics(String json) {
        ArrayList<POTopic> topics = new ArrayList<POTopic>();
        try {
            if (json == null || json.trim().length() < 3) {
                return topics;
            }
            JSONObject object = new JSONObject(json);
            if (!object.has("status"))
                return topics;
            int status = object.getInt("status");
            if (status != 200)
                return topics;

            JSONObject square = object.optJSONObject("result");

            // topic_act entries are typed "topic" or "activity"; hotact entries below use "url"
            // (built with the two-argument POTopic constructor) or "activity".
            JSONArray jsonArray = square.getJSONArray("topic_act");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject channelObj = jsonArray.getJSONObject(i);
                POTopic topic = null;
                String type = channelObj.optString("type");
                if ("topic".equalsIgnoreCase(type)) {
                    topic = new POTopic(channelObj.optJSONObject("topic"));
                } else if ("activity".equalsIgnoreCase(type)) {
                    topic = new POTopic(channelObj.optJSONObject("activity"));
                }
                topic.topicType = type;
                topics.add(topic);
            }

            jsonArray = square.getJSONArray("hotact");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject channelObj = jsonArray.getJSONObject(i);
                POTopic topic = null;
                String type = channelObj.optString("type");
                if ("url".equalsIgnoreCase(type)) {
                    topic = new POTopic(channelObj.getJSONObject("url"), true);
                } else if ("activity".equalsIgnoreCase(type)) {
                    topic = new POTopic(channelObj.getJSONObject("activity"));
                }
                topic.topicType = type;
                topics.add(topic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topics;
    }

    /**
     * Builds the square screen as ordered sections tagged 0 to 5. 0 is hot activities (only if
     * "hotactes" exists), 1 is always added, 2 is channels from "category_order", 3 is topics from
     * "topic_act", 4 is star users and 5 is always added. Absent optional arrays are skipped, so a
     * minimal result holds just sections 1 and 5. A missing "result" makes the first access throw,
     * which is caught, and an empty list is returned.
     */
    public static ArrayList<POSquare> jsonToSquareList(String json) {
        ArrayList<POSquare> squares = new ArrayList<POSquare>();
        try {
            if (json == null || json.trim().length() < 3) {
                return squares;
            }
            JSONObject object = new JSONObject(json);
            if (!object.has("status"))
                return squares;
            int status = object.getInt("status");
            if (status != 200)
                return squares;

            JSONObject square = object.optJSONObject("result");

            // 热门活动
            JSONArray jsonArray = square.optJSONArray("hotactes");
            if (jsonArray != null) {
                // Each section receives the whole result object plus its tag, then has its own
                // list filled from the array.
                POSquare activityItem = new POSquare(square, 0);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject channelObj = jsonArray.getJSONObject(i);
                    POTopic topic = null;
                    String type = channelObj.optString("type");
                    if ("url".equalsIgnoreCase(type)) {
                        topic = new POTopic(channelObj.getJSONObject("url"), true);
                    } else if ("activity".equalsIgnoreCase(type)) {
                        topic = new POTopic(channelObj.getJSONObject("activity"));
                    }
                    topic.topicType = type;
                    activityItem.activities.add(topic);
                }
                squares.add(activityItem);
            }

            POSquare item = new POSquare(square, 1);
            squares.add(item);

            // 频道
            jsonArray = square.optJSONArray("category_order");
            if (jsonArray != null) {
                POSquare channels = new POSquare(square, 2);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each channel is a bare POSquare filled through POSquareChannel from one
                    // array element.
                    POSquare channelItem = new POSquare();
                    JSONObject channelObj = jsonArray.getJSONObject(i);
                    channelItem.POSquareChannel(channelObj);
                    channels.channels.add(channelItem);
                }
                squares.add(channels);
            }
            // 热门话题
            jsonArray = square.optJSONArray("topic_act");
            if (jsonArray != null) {
                POSquare activityItem = new POSquare(square, 3);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject channelObj = jsonArray.getJSONObject(i);
                    String type = channelObj.optString("type");
                    POSquare topic = null;
                    if ("topic".equalsIgnoreCase(type)) {
                        topic = new POSquare(channelObj.optJSONObject("topic"));
                    } else if ("activity".equalsIgnoreCase(type)) {
                        topic = new POSquare(channelObj.optJSONObject("activity"));
                    }
                    topic.topicType = type;
                    activityItem.topics.add(topic);
                }
                squares.add(activityItem);
            }
            // 明星推荐
            jsonArray = square.optJSONArray("star");
            if (jsonArray != null) {
                POSquare users = new POSquare(square, 4);
                // Caps star users at three: with five entries only indexes 0 to 2 are read; with
                // two, both are read.
                for (int i = 0; i < (jsonArray.length() > 3 ? 3 : jsonArray.length()); i++) {
                    jsonArray.getJSONObject(i);
                    POUser user = new POUser(jsonArray.getJSONObject(i).optJSONObject("user"));
                    users.users.add(user);
                }
                squares.add(users);
            }

            POSquare lineItem = new POSquare(square, 5);
            squares.add(lineItem);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return squares;
    }

    /**
     * True only when status is exactly 200. A missing status reads as 0 and malformed text is
     * caught, so both give false.
     */
    public static boolean parserJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            int status = object.optInt("status");
            if (status == 200)
                return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns "" when "msg" is absent or the text fails to parse.
     */
    public static String getJsonMsg(String json) {
        String msg = "";
        try {
            JSONObject object = new JSONObject(json);
            msg = object.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Returns null unless the response has status 200. Each optional section (fans, sysmsg,
     * forward, new_friend, feed, comment, donate, talent, weibo_friend, push) fills its sub-object
     * only when the key holds a JSON object; missing sections keep the Remind defaults.
     */
    public static Remind jsonToRemind(String json) {
        Remind remind = null;
        try {
            if (!StringUtils.isNotEmpty(json))
                return null;
            JSONObject object = new JSONObject(json);
            if (!object.has("status"))
                return null;
            int status = object.getInt("status");
            if (status == 200) {
                remind = new Remind();
                remind.timeLimit = object.optInt("time_limit");
                remind.userGroup = object.optInt("user_group");
                // Only a time_limit of 10 to 60 seconds is stored, in milliseconds: 30 becomes
                // 30000. A missing value reads as 0 and leaves the stored limit unchanged.
                if (remind.timeLimit >= 10 && remind.timeLimit <= 60) {
                    PreferenceUtils.putIntProcess("video_time_limit", remind.timeLimit * 1000);
                }
                if (object.has("fans")) {
                    JSONObject fans = object.optJSONObject("fans");
                    if (fans != null) {
                        remind.fans.cnt = fans.optInt("cnt");
                        remind.fans.text = fans.optString("text");
                        remind.fans.action = fans.optString("action");
                    }
                    // Reuses the variable for the nested "fan" object inside "fans", which
                    // supplies the suid, login name, nick, icon and v fields.
                    fans = fans != null ? fans.optJSONObject("fan") : null;
                    if (fans != null) {
                        remind.fans.suid = fans.optString("suid");
                        remind.fans.loginName = fans.optString("loginName");
                        remind.fans.nick = fans.optString("nick");
                        remind.fans.icon = fans.optString("icon");
                        remind.fans.v = fans.optString("v");
                    }
                }

                if (object.has("sysmsg")) {
                    JSONObject sysmsg = object.optJSONObject("sysmsg");
                    if (sysmsg != null) {
                        remind.sysMessage.cnt = sysmsg.optInt("cnt");
                        remind.sysMessage.text = sysmsg.optString("text");
                        remind.sysMessage.action = sysmsg.optString("action");
                        remind.sysMessage.data = sysmsg.optString("data");
                    }
                }

                if (object.has("forward")) {
                    JSONObject forward = object.optJSONObject("forward");
                    if (forward != null) {
                        remind.forward.cnt = forward.optInt("cnt");
                        remind.forward.text = forward.optString("text");
                        remind.forward.action = forward.optString("action");
                        remind.forward.data = forward.optString("data");
                    }
                }

                if (object.has("new_friend")) {
                    JSONObject new_friend = object.optJSONObject("new_friend");
                    if (new_friend != null) {
                        remind.newFriend.cnt = new_friend.optInt("cnt");
                    }
                }
                if (object.has("feed")) {
                    JSONObject feed = object.optJSONObject("feed");
                    if (feed != null) {
                        remind.feed.cnt = feed.optInt("cnt");
                    }
                }

                if (object.has("comment")) {
                    JSONObject comment = object.optJSONObject("comment");
                    if (comment != null) {
                        remind.comment.cnt = comment.optInt("cnt");
                        remind.comment.text = comment.optString("text");
                        remind.comment.action = comment.optString("action");
                        remind.comment.data = comment.optString("data");
                    }
                }

                // The "donate" section fills remind.like.
                if (object.has("donate")) {
                    JSONObject donate = object.optJSONObject("donate");
                    if (donate != null) {
                        remind.like.cnt = donate.optInt("cnt");
                        remind.like.text = donate.optString("text");
                        remind.like.action = donate.optString("action");
                        remind.like.data = donate.optString("data");
                    }
                }

                // The local named donate here holds the "talent" section.
                if (object.has("talent")) {
                    JSONObject donate = object.optJSONObject("talent");
                    if (donate != null) {
                        remind.talent.cnt = donate.optInt("cnt");
                        remind.talent.text = donate.optString("text");
                        remind.talent.action = donate.optString("action");
                        remind.talent.data = donate.optString("data");
                    }
                }

                if (object.has("weibo_friend")) {
                    JSONObject weiboFriend = object.optJSONObject("weibo_friend");
                    if (weiboFriend != null) {
                        remind.weiboFriend.cnt = weiboFriend.optInt("cnt");
                        remind.weiboFriend.text = weiboFriend.optString("text");
                        remind.weiboFriend.action = weiboFriend.optString("action");
                        remind.weiboFriend.data = weiboFriend.optString("data");
                    }
                }
                if (object.has("push")) {
                    JSONObject pushObject = object.optJSONObject("push");
                    if (pushObject != null) {
                        // cnt is set to 1 whenever a push object exists, since the response
                        // carries no count for it.
                        remind.push.cnt = 1;
                        remind.push.id = pushObject.optInt("id");
                        remind.push.text = pushObject.optString("text");
                        remind.push.action = pushObject.optString("action");
                        remind.push.data = pushObject.optString("data");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remind;
    }

    /**
     * Always returns 0, whatever the response holds. The whole parsed object goes to
     * user.setWeiboUser, and "msg", if present, replaces lastError.
     */
    public static int jsonSinaBindResult(String json, POUser user) {
        int status = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            user.setWeiboUser(jsonObject);
            if (jsonObject.has("msg")) {
                lastError = jsonObject.optString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Yields the new icon URL only when status is 200 and "newIcon" exists; every other case
     * returns null.
     */
    public static String httpUploadIcon(String content) {
        String newIcon = null;
        try {
            if (content == null || content.trim().length() < 3)
                return newIcon;
            JSONObject responseObject = new JSONObject(content);
            if (!responseObject.has("status"))
                return newIcon;
            int status = responseObject.getInt("status");
            if (status == 200) {
                if (responseObject.has("newIcon")) {
                    newIcon = responseObject.getString("newIcon");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newIcon;
    }

    /**
     * Same flow as httpUploadIcon, reading "newCover" instead.
     */
    public static String httpUploadCover(String content) {
        String newCover = null;
        try {
            if (content == null || content.trim().length() < 3)
                return newCover;
            JSONObject responseObject = new JSONObject(content);
            if (!responseObject.has("status"))
                return newCover;
            int status = responseObject.getInt("status");
            if (status == 200) {
                if (responseObject.has("newCover")) {
                    newCover = responseObject.getString("newCover");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newCover;
    }
}

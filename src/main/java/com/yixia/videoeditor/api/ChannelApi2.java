package com.yixia.videoeditor.api;

import android.content.Context;

import com.yixia.videoeditor.api.result.FollowResult;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POSearchHint;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.POUserAt;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户与视频列表类接口：关注/粉丝、赞过的视频、推荐用户、搜索、个人信息
 */
public class ChannelApi2 {

    /** 发请求并解析为 JSON；失败为 null */
    static JSONObject call(String name, Map<String, Object> params, boolean post) {
        String url = ApiClient.getBaseUrl() + name;
        String resp = post ? ApiClient.post(url, params) : ApiClient.get(url, params);
        if (resp == null || resp.length() == 0) return null;
        try {
            return new JSONObject(resp);
        } catch (Exception e) {
            Logger2.error("ChannelApi2", e);
            return null;
        }
    }

    static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** 响应的 result 数组（result 为对象时取其 list） */
    static JSONArray resultArray(JSONObject json) {
        if (json == null) return null;
        JSONArray array = json.optJSONArray("result");
        if (array == null && json.optJSONObject("result") != null) {
            array = json.optJSONObject("result").optJSONArray("list");
        }
        return array;
    }

    /** 视频列表 JSON（整条响应或数组）解析为视频 */
    public static List<POChannel> parseChannels(String json) {
        List<POChannel> list = new ArrayList<POChannel>();
        if (json == null || json.length() == 0) return list;
        try {
            String s = json.trim();
            JSONArray array = s.startsWith("[") ? new JSONArray(s) : resultArray(new JSONObject(s));
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) list.add(new POChannel(o));
            }
        } catch (Exception e) {
            Logger2.error("ChannelApi2", e);
        }
        return list;
    }

    static List<POUser> parseUsers(JSONObject json) {
        List<POUser> list = new ArrayList<POUser>();
        JSONArray array = resultArray(json);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) continue;
            // 关系列表的一行是 {"user":{...},"relation":n}
            JSONObject u = o.optJSONObject("user");
            POUser user = new POUser(u != null ? u : o);
            if (u != null && o.has("relation")) user.relation = o.optInt("relation");
            list.add(user);
        }
        return list;
    }

    static DataResult<POUser> userPage(JSONObject json) {
        if (json == null) return null;
        DataResult<POUser> r = new DataResult<POUser>(json);
        r.result = parseUsers(json);
        return r;
    }

    /** 视频列表（第 page 页） */
    public static DataResult<POChannel> getChannelList(int page, int pageSize) {
        JSONObject json = call("channel_list.json", params("page", page, "per", pageSize), false);
        DataResult<POChannel> r = json == null ? new DataResult<POChannel>() : new DataResult<POChannel>(json);
        if (json != null) r.result = parseChannels(json.toString());
        return r;
    }

    private static FollowResult relationList(String name, String token, String suid, int page, int pageSize) {
        JSONObject json = call(name, params("token", token, "suid", suid, "page", page, "per", pageSize), false);
        if (json == null) return null;
        FollowResult r = new FollowResult(json);
        r.result = parseUsers(json);
        return r;
    }

    /** suid 关注的人 */
    public static FollowResult getFollowList(String token, String suid, int page, int pageSize) {
        return relationList("follow.json", token, suid, page, pageSize);
    }

    /** suid 的粉丝 */
    public static FollowResult getFansList(String token, String suid, int page, int pageSize) {
        return relationList("fans.json", token, suid, page, pageSize);
    }

    /** 移除一个粉丝，成功为 true */
    public static boolean removeFans(String token, String suid) {
        JSONObject json = call("remove_fans.json", params("token", token, "suid", suid), true);
        return json != null && json.optInt("status") == 200;
    }

    /** suid 赞过的视频 */
    public static List<POChannel> getLikedList(String suid, int page, String lastId, boolean refresh) {
        JSONObject json = call("liked_list.json", params("suid", suid, "page", page, "lastid", lastId), false);
        return json == null ? null : parseChannels(json.toString());
    }

    /** 本机记下的赞过的视频（按 id 取视频信息，顺序同 ids） */
    public static List<POChannel> getLocalLikedList(List<String> ids) {
        List<POChannel> list = new ArrayList<POChannel>();
        if (ids == null || ids.isEmpty()) return list;
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            if (sb.length() > 0) sb.append(',');
            sb.append(id);
        }
        JSONObject json = call("channels.json", params("scids", sb.toString()), false);
        return json == null ? list : parseChannels(json.toString());
    }

    /** 推荐关注的用户 */
    public static DataResult<POUser> getRecommendUsers(Map<String, Object> pageParams) {
        return userPage(call("recommend_users.json", pageParams == null ? params() : pageParams, false));
    }

    /** 按昵称搜索用户 */
    public static DataResult<POUser> searchUsers(String keyword, String token, int page, int pageSize) {
        return userPage(call("search_user.json", params("key", keyword, "token", token, "page", page, "per", pageSize), false));
    }

    /** 搜索框的联想用户 */
    public static DataResult<POSearchHint> getSearchHints(String keyword) {
        JSONObject json = call("search_hint.json", params("key", keyword), false);
        if (json == null) return null;
        DataResult<POSearchHint> r = new DataResult<POSearchHint>(json);
        JSONArray array = resultArray(json);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) continue;
            POSearchHint hint = new POSearchHint();
            hint.suid = o.optString("suid");
            hint.nick = o.optString("nick");
            hint.icon = o.optString("icon");
            hint.fans = o.optInt("fans");
            hint.talent_v = o.optInt("talent_v");
            hint.specialShow = o.optBoolean("specialShow");
            r.result.add(hint);
        }
        return r;
    }

    /** 当前登录用户的信息；失败为 null */
    public static POUser getUserInfo(String token) {
        JSONObject json = call("user_info.json", params("token", token), false);
        if (json == null || json.optInt("status") != 200 || json.optJSONObject("result") == null) return null;
        return new POUser(json.optJSONObject("result"));
    }

    /** 可 @ 的好友（登录用户关注的人），lastId 之后的 pageSize 个 */
    public static List<POUserAt> loadAtUsers(Context context, String lastId, int pageSize) {
        JSONObject json = call("at_users.json", params("token", com.yixia.videoeditor.commom.UserManager.getInstance().getToken(),
                "lastid", lastId, "per", pageSize), false);
        if (json == null) return null;
        List<POUserAt> list = new ArrayList<POUserAt>();
        for (POUser user : parseUsers(json)) list.add(new POUserAt(user));
        return list;
    }
}

package com.yixia.videoeditor.api;

import com.yixia.videoeditor.api.model.FriendRecords;
import com.yixia.videoeditor.api.result.ChannelPageResult;
import com.yixia.videoeditor.api.result.TopicResult;
import com.yixia.videoeditor.po.POAttendTopic;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.po.POUser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好友列表接口
 */
public class FriendCache {

    /** 微博好友（type 1: key 为 token，已在本站的；0: key 为 suid，未在本站的）；失败为 null */
    public static FriendRecords loadFriends(String key, int type) {
        JSONObject json = ChannelApi2.call("weibo_friends.json", ChannelApi2.params(type == 1 ? "token" : "suid", key, "type", type), false);
        if (json == null || json.optInt("status") != 200) return null;
        FriendRecords records = new FriendRecords();
        JSONArray array = ChannelApi2.resultArray(json);
        for (int i = 0; array != null && i < array.length(); i++) {
            records.users.add(POUser.parseV2WeiboFriends(array.optJSONObject(i)));
        }
        return records;
    }

    /** 用户 suid 的资料（user_info.json）；失败为 null */
    public static POUser getUser(String suid) {
        JSONObject json = ChannelApi2.call("user_info.json", ChannelApi2.params("suid", suid,
                "token", com.yixia.videoeditor.commom.UserManager.getInstance().getToken()), false);
        if (json == null || json.optInt("status") != 200 || json.optJSONObject("result") == null) return null;
        return new POUser(json.optJSONObject("result"));
    }

    /** 推荐好友（一批）；失败为 null */
    public static FriendRecords getRecommendedFriends(String token) {
        return users(ChannelApi2.call("recommend_friends.json", ChannelApi2.params("token", token), false));
    }

    /** 未登录时推荐的人（first 为首批，至多 count 个）；失败为 null */
    public static FriendRecords getSuggestedFriends(String token, boolean first, int count) {
        return users(ChannelApi2.call("recommend_friends.json", ChannelApi2.params("token", token, "first", first ? 1 : 0, "per", count), false));
    }

    /** 可能认识的人，第 page 页（每页 limit 个）；失败为 null */
    public static FriendRecords getFriendPage(String token, int page, int limit) {
        return users(ChannelApi2.call("friend_page.json", ChannelApi2.params("token", token, "page", page, "per", limit), false));
    }

    /** Facebook 好友，第 page 页；失败为 null */
    public static com.yixia.videoeditor.api.data.FriendRecords<POUser> getFacebookFriends(String token, int page) {
        return items(ChannelApi2.call("facebook_friends.json", ChannelApi2.params("token", token, "page", page), false));
    }

    /** 通讯录里可邀请的人，第 page 页（每页 limit 个）；失败为 null */
    public static com.yixia.videoeditor.api.data.FriendRecords<POUser> getContactInvites(String token, int page, int limit) {
        return items(ChannelApi2.call("contact_invites.json", ChannelApi2.params("token", token, "page", page, "per", limit), false));
    }

    /** 按昵称 nick 找用户（没有 nick 时按 key），第 page 页（每页 count 个）：user 是昵称相同的那个；失败为 null */
    public static ChannelPageResult searchUser(String token, String key, int page, int count, String type, String nick) {
        String query = nick != null && nick.length() > 0 ? nick : key;
        JSONObject json = ChannelApi2.call("search_user.json", ChannelApi2.params("key", query, "token", token, "page", page, "per", count, "type", type), false);
        if (json == null) return null;
        ChannelPageResult r = new ChannelPageResult();
        r.code = json.optInt("status");
        for (POUser u : ChannelApi2.parseUsers(json)) {
            if (query != null && query.equals(u.nickname)) r.user = u;
        }
        if (r.user == null) r.code = 404;
        return r;
    }

    /** suid 参与的话题（每个带几条他的视频），第 page 页；失败为 null */
    public static TopicResult getAttendTopics(String suid, int page, int limit) {
        JSONObject json = ChannelApi2.call("topic_user.json", ChannelApi2.params("suid", suid, "page", page, "count", limit), false);
        if (json == null || json.optInt("status") != 200) return null;
        TopicResult r = new TopicResult(json);
        if (json.optJSONObject("user") != null) r.user = new POUser(json.optJSONObject("user"));
        JSONArray array = json.optJSONArray("result");
        for (int i = 0; array != null && i < array.length(); i++) {
            r.topics.add(new POAttendTopic(array.optJSONObject(i)));
        }
        return r;
    }

    /** suid 的视频，从第 offset 条起一页；失败为 null */
    public static ChannelPageResult fetchChannels(String suid, int offset, boolean withUser) {
        JSONObject json = ChannelApi2.call("user_videos.json", ChannelApi2.params("suid", suid, "offset", offset, "withUser", withUser ? 1 : 0), false);
        if (json == null) return null;
        ChannelPageResult r = new ChannelPageResult();
        r.code = json.optInt("status");
        if (json.optJSONObject("user") != null) r.user = new POUser(json.optJSONObject("user"));
        r.channelList = ChannelApi2.parseChannels(json.toString());
        return r;
    }

    /** 个人页的用户：suid 的资料（没有 suid 时按昵称 nick 找；token 只在看自己的页时带上）；失败为 null */
    public static POUser loadUser(String token, String suid, String nick) {
        JSONObject json = ChannelApi2.call("user_show.json", ChannelApi2.params("token", token, "suid", suid, "nick", nick), false);
        if (json == null || json.optInt("status") != 200 || json.optJSONObject("result") == null) return null;
        return new POUser(json.optJSONObject("result"));
    }

    /**
     * 个人页的一页（user_timeline.json）：他的视频、转发（forward）和悬赏（rewardInfo），从 cursor 接着取（0 为第一页）；
     * 第一页还带他置顶的话题。self 时带上 token；cached 为 false 时问服务器（这里不留副本）。失败为 null
     */
    public static ChannelPageResult loadChannelPage(boolean self, String token, String suid, String nick, int page,
                                                    boolean cached, long cursor) {
        JSONObject json = ChannelApi2.call("user_timeline.json", ChannelApi2.params("token", self ? token : "", "suid", suid,
                "nick", nick, "page", page, "cursor", cursor), false);
        if (json == null || json.optInt("status") != 200) return null;
        ChannelPageResult r = new ChannelPageResult();
        r.code = 200;
        r.cursor = json.optLong("cursor");
        JSONArray rows = ChannelApi2.resultArray(json);
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject o = rows.optJSONObject(i);
            if (o == null) continue;
            POChannel c = new POChannel(o);
            if (o.optJSONObject("forward") != null) c.parseForwardInfo(o.optJSONObject("forward"));
            if (o.optJSONObject("rewardInfo") != null) c.parseChannelRewardInfo(o.optJSONObject("rewardInfo"));
            r.channelList.add(c);
        }
        JSONArray topics = json.optJSONArray("topics");
        if (topics != null) {
            r.topics = new java.util.ArrayList<POTopic>();
            for (int i = 0; i < topics.length(); i++) r.topics.add(new POTopic(topics.optJSONObject(i)));
        }
        return r;
    }

    /** suid 转发的视频，从第 offset 条起 count 条；失败为 null */
    public static ChannelPageResult fetchForwards(String suid, int offset, int count) {
        JSONObject json = ChannelApi2.call("user_forwards.json", ChannelApi2.params("suid", suid, "offset", offset, "count", count), false);
        if (json == null) return null;
        ChannelPageResult r = new ChannelPageResult();
        r.code = json.optInt("status");
        if (json.optJSONObject("user") != null) r.user = new POUser(json.optJSONObject("user"));
        r.channelList = ChannelApi2.parseChannels(json.toString());
        return r;
    }

    private static com.yixia.videoeditor.api.data.FriendRecords<POUser> items(JSONObject json) {
        if (json == null) return null;
        com.yixia.videoeditor.api.data.FriendRecords<POUser> records = new com.yixia.videoeditor.api.data.FriendRecords<POUser>();
        records.code = json.optInt("status") == 200 ? 0 : json.optInt("status");
        records.items = ChannelApi2.parseUsers(json);
        return records;
    }

    private static FriendRecords users(JSONObject json) {
        if (json == null || json.optInt("status") != 200) return null;
        FriendRecords records = new FriendRecords();
        records.users = ChannelApi2.parseUsers(json);
        return records;
    }
}

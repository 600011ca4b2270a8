package com.yixia.videoeditor.api;

import com.yixia.videoeditor.api.model.FriendRecords;
import com.yixia.videoeditor.po.POUser;

import org.json.JSONObject;

/**
 * 好友列表接口
 */
public class FriendCache {

    /** 微博好友（type 1: 已在本站的，0: 未在本站的）；失败为 null */
    public static FriendRecords loadFriends(String token, int type) {
        JSONObject json = ChannelApi2.call("weibo_friends.json", ChannelApi2.params("token", token, "type", type), false);
        if (json == null || json.optInt("status") != 200) return null;
        FriendRecords records = new FriendRecords();
        records.users = ChannelApi2.parseUsers(json);
        return records;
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

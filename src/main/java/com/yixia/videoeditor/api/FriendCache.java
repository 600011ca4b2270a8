package com.yixia.videoeditor.api;

import com.yixia.videoeditor.api.model.FriendRecords;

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
}

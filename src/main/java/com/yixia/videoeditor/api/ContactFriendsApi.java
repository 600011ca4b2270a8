package com.yixia.videoeditor.api;

import com.yixia.videoeditor.api.data.FriendRecords;
import com.yixia.videoeditor.po.POUser;

import org.json.JSONObject;

/**
 * 手机通讯录好友接口
 */
public class ContactFriendsApi {

    /** 通讯录里已在本站的好友（第 page 页，每页 limit 个）；失败为 null */
    public static FriendRecords<POUser> getContactFriends(String token, int page, int limit) {
        JSONObject json = ChannelApi2.call("contact_friends.json", ChannelApi2.params("token", token, "page", page, "per", limit), false);
        if (json == null) return null;
        FriendRecords<POUser> records = new FriendRecords<POUser>();
        records.code = json.optInt("status") == 200 ? 0 : json.optInt("status");
        records.items = ChannelApi2.parseUsers(json);
        return records;
    }

    /** 上传通讯录（contacts 为读出的联系人），返回已在本站的好友；失败为 null */
    public static FriendRecords<POUser> uploadContacts(String token, String contacts) {
        JSONObject json = ChannelApi2.call("upload_contacts.json", ChannelApi2.params("token", token, "contacts", contacts), true);
        if (json == null) return null;
        FriendRecords<POUser> records = new FriendRecords<POUser>();
        records.code = json.optInt("status") == 200 ? 0 : json.optInt("status");
        records.items = ChannelApi2.parseUsers(json);
        return records;
    }
}

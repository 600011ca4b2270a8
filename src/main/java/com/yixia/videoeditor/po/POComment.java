/*
 * Models a comment or reply for display by copying the sending user, the receiving user and the
 * replied-to content into plain fields. The JSON constructor reads a full comment object.
 * parseReplyme wraps the same object in a POChannel and keeps its scmtid and replied content.
 * parseForward reads the content, times and sender, including gender. parseVideoComment reads only
 * the text, time and weibo fields. A missing sub-object leaves its fields null.
 */
package com.yixia.videoeditor.po;

import org.json.JSONObject;

public class POComment implements DontObs {

    public POChannel channel;
    public String scmtid;

    public String parent_content;

    public String parent_type;

    public String content;

    public long create_time;

    public String create_time_nice;

    public String weiboIcon;
    public String weiboId;
    public String weiboNick;

    public String from_user_icon;

    public String from_user_nick;

    public String from_user_suid;

    public boolean from_user_v;

    public String from_user_login_name;

    public int from_user_gender;

    public String to_user_icon;

    public String to_user_nick;

    public String to_user_suid;

    public boolean to_user_v;

    public String to_user_loginName;

    public boolean expend = false;

    public POComment() {
    }

    /**
     * A null object yields an empty comment. fromUser, parent and toUser are each optional; when
     * one is absent its fields stay null. Missing top-level keys become "" or 0 through the optX
     * calls.
     */
    public POComment(JSONObject jsonObject) {
        if (jsonObject != null) {
            weiboIcon = jsonObject.optString("weiboIcon");
            weiboId = jsonObject.optString("weiboId");
            weiboNick = jsonObject.optString("weiboNick");
            content = jsonObject.optString("content");
            create_time = jsonObject.optLong("createTime");
            create_time_nice = jsonObject.optString("createTimeNice");
            scmtid = jsonObject.optString("scmtid");
            // user info
            JSONObject jsonObject_fromUser = jsonObject.optJSONObject("fromUser");
            if (jsonObject_fromUser != null) {
                from_user_icon = jsonObject_fromUser.optString("icon");
                from_user_login_name = jsonObject_fromUser.optString("loginName");
                from_user_nick = jsonObject_fromUser.optString("nick");
                from_user_suid = jsonObject_fromUser.optString("suid");
                from_user_v = jsonObject_fromUser.optBoolean("v");
            }
            // parent
            JSONObject jsonObject_parent = jsonObject.optJSONObject("parent");
            if (jsonObject_parent != null) {
                parent_content = jsonObject_parent.optString("content");
                parent_type = jsonObject_parent.optString("type");
            }
            // toUser
            JSONObject jsonObject_toUser = jsonObject.optJSONObject("toUser");
            if (jsonObject_toUser != null) {
                to_user_icon = jsonObject_toUser.optString("icon");
                to_user_loginName = jsonObject_toUser.optString("loginName");
                to_user_nick = jsonObject_toUser.optString("nick");
                to_user_suid = jsonObject_toUser.optString("suid");
                to_user_v = jsonObject_toUser.optBoolean("v");
            }
        }
    }

    /**
     * Returns null for null input. The same object feeds both the POChannel constructor and the
     * comment fields, so the channel data may come from a nested channel or last_channel object or
     * from this object itself. Only replyCmt.content is kept from the reply.
     */
    public static POComment parseReplyme(JSONObject channel) {
        if (channel != null) {
            POComment comment = new POComment();
            comment.channel = new POChannel(channel);
            comment.scmtid = channel.optString("scmtid");
            JSONObject replyCmt = channel.optJSONObject("replyCmt");
            if (replyCmt != null) {
                comment.parent_content = replyCmt.optString("content");
            }
            return comment;
        }
        return null;
    }

    /**
     * Returns null for null input. Unlike the constructor, it also reads the sender's gender, but
     * it leaves scmtid, toUser and the weibo fields unset.
     */
    public static POComment parseForward(JSONObject channel) {
        if (channel != null) {
            POComment comment = new POComment();
            comment.content = channel.optString("content");
            comment.create_time = channel.optLong("createTime");
            comment.create_time_nice = channel.optString("createTimeNice");
            // from user
            JSONObject fromUser = channel.optJSONObject("fromUser");
            if (fromUser != null) {
                comment.from_user_icon = fromUser.optString("icon");
                comment.from_user_login_name = fromUser.optString("loginName");
                comment.from_user_nick = fromUser.optString("nick");
                comment.from_user_suid = fromUser.optString("suid");
                comment.from_user_v = fromUser.optBoolean("v");
                // Gender sits one level deeper, under fromUser.ext; without ext it stays 0.
                JSONObject jsonObject_ext = fromUser.optJSONObject("ext");
                if (jsonObject_ext != null) {
                    comment.from_user_gender = jsonObject_ext.optInt("gender");
                }
            }
            JSONObject replyCmt = channel.optJSONObject("replyCmt");
            if (replyCmt != null) {
                comment.parent_content = replyCmt.optString("content");
            }
            return comment;
        }
        return null;
    }

    /**
     * Has no null check, so the argument must not be null. Only the text, time and weibo fields
     * are filled; the user fields stay null.
     */
    public static POComment parseVideoComment(JSONObject videoComment) {
        POComment comment = new POComment();
        comment.scmtid = videoComment.optString("scmtid");
        comment.content = videoComment.optString("content");
        comment.create_time = videoComment.optLong("createTime");
        comment.create_time_nice = videoComment.optString("createTimeNice");
        comment.weiboNick = videoComment.optString("weiboNick");
        comment.weiboIcon = videoComment.optString("weiboIcon");
        comment.weiboId = videoComment.optString("weiboId");
        return comment;
    }
}

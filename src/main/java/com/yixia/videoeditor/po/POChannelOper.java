/*
 * Describes a comment on a video; some of its fields are stored by ORMLite in the pocomment table.
 * The JSON constructor fills only relation and the commenting user, copying relation and sinaUser
 * onto that user. parseVideoComment fills the text, times, location and the weiboNick, weiboIcon
 * and weiboId fields, and takes the user from fromUser. Fields without @DatabaseField, such as
 * user, liked and likedCnt, are kept only in memory.
 */
package com.yixia.videoeditor.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONObject;

@DatabaseTable(tableName = "pocomment")
public class POChannelOper implements DontObs {

    @DatabaseField(generatedId = true)
    public long _id;

    public int commentType;

    public POUser user;

    @DatabaseField
    public String location;

    @DatabaseField
    public String scmtid;

    @DatabaseField
    public String content;

    @DatabaseField
    public long createTime;

    /**
     * Starts at 0 for a new comment; neither parse path sets it.
     */
    @DatabaseField
    public int sendState = 0;

    @DatabaseField
    public String locationText;

    @DatabaseField
    public String createTimeNice;

    public boolean liked;

    public long likedCnt;

    @DatabaseField
    public String suid;

    @DatabaseField
    public boolean v;

    @DatabaseField
    public String weiboNick;

    @DatabaseField
    public String weiboIcon;

    @DatabaseField
    public String weiboId;

    @DatabaseField
    public String scid;

    @DatabaseField
    public int relation;

    public POChannelOper() {
    }

    /**
     * Reads only relation and user, so content, scmtid and the other columns stay unset. relation
     * is parsed first so it can be copied onto the user.
     */
    public POChannelOper(JSONObject commentObj) {
        super();
        relation = commentObj.optInt("relation");

        if (commentObj.has("user")) {
            user = new POUser(commentObj.optJSONObject("user"));
            user.relation = this.relation;
            user.sinaUser = commentObj.optBoolean("sinaUser");
        }
    }

    /**
     * Always returns a new comment, with "" or 0 for missing keys; videoComment must not be null.
     * likedCnt is read as an int and widened to long.
     */
    public static POChannelOper parseVideoComment(JSONObject videoComment) {
        POChannelOper comment = new POChannelOper();
        comment.scmtid = videoComment.optString("scmtid");
        comment.content = videoComment.optString("content");
        comment.createTime = videoComment.optLong("createTime");
        comment.createTimeNice = videoComment.optString("createTimeNice");
        comment.location = videoComment.optString("location");
        comment.locationText = videoComment.optString("locationText");
        comment.weiboNick = videoComment.optString("weiboNick");
        comment.weiboIcon = videoComment.optString("weiboIcon");
        comment.weiboId = videoComment.optString("weiboId");

        if (videoComment.has("fromUser")) {
            comment.user = POUser.parseMessageUserinfo(videoComment.optJSONObject("fromUser"));
        }
        if (videoComment.has("toUser")) {
        }

        comment.likedCnt = videoComment.optInt("likedCnt");
        comment.liked = videoComment.optBoolean("liked");
        return comment;
    }
}

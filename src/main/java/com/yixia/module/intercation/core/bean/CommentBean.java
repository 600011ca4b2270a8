/*
 * Models one comment as received in JSON: its ids, thread and parent links, author and addressee,
 * text, status, time, counters, reply ids, relation flag and area, with a Gson key on each field.
 * It nests UserBean, CommentStatsBean and CommentRelationBean. As a Parcelable it writes each
 * nested object with writeParcelable and reads it back with the class loader of its declared type.
 * writeToParcel and the Parcel constructor share one order of sixteen values, and the getters and
 * setters give plain access to the public fields.
 */
package com.yixia.module.intercation.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.yixia.module.common.bean.UserBean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CommentBean implements Parcelable {
    @SerializedName("cmtId")
    public String commentId;

    @SerializedName("mediaId")
    public String mediaId;

    /**
     * The JSON keys pid and tid map to parentId and threadId. Both are plain strings and may be
     * null.
     */
    @SerializedName("pid")
    public String parentId;

    @SerializedName("tid")
    public String threadId;

    @SerializedName("uid")
    public String userId;

    /**
     * The JSON key isUper maps to uploader. It is parcelled as a single byte.
     */
    @SerializedName("isUper")
    public boolean uploader;

    @SerializedName("content")
    public String content;

    @SerializedName("status")
    public String status;

    @SerializedName("createTime")
    public long createTime;

    /**
     * userInfo and toUserInfo are both UserBean. Either may be null, and writeParcelable and
     * readParcelable carry a null through as null.
     */
    @SerializedName("userInfo")
    public UserBean userInfo;

    @SerializedName("toUserInfo")
    public UserBean toUserInfo;

    @SerializedName("stats")
    public CommentStatsBean stats;

    /**
     * Kept separate from stats.replyNum; this class never links the two counts.
     */
    @SerializedName("rootReplyCount")
    public long rootReplyCount;

    /**
     * The JSON key replys maps to this list of strings. It is parcelled with writeStringList and
     * comes back as a new ArrayList, so a null list stays null but the original list object is not
     * kept.
     */
    @SerializedName("replys")
    public List<String> replies;

    @SerializedName("relation")
    public CommentRelationBean relation;

    @SerializedName("area")
    public String area;

    public CommentBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.commentId);
        dest.writeString(this.mediaId);
        dest.writeString(this.parentId);
        dest.writeString(this.threadId);
        dest.writeString(this.userId);
        dest.writeByte(this.uploader ? (byte) 1 : (byte) 0);
        dest.writeString(this.content);
        dest.writeString(this.status);
        dest.writeLong(this.createTime);
        // writeParcelable records each nested bean's class name in the parcel, which is why the
        // reader needs a class loader for each one.
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.toUserInfo, flags);
        dest.writeParcelable(this.stats, flags);
        dest.writeLong(this.rootReplyCount);
        dest.writeStringList(this.replies);
        dest.writeParcelable(this.relation, flags);
        dest.writeString(this.area);
    }

    /**
     * Reads back in write order. Any byte other than 0 becomes true for uploader.
     */
    public CommentBean(Parcel in) {
        this.commentId = in.readString();
        this.mediaId = in.readString();
        this.parentId = in.readString();
        this.threadId = in.readString();
        this.userId = in.readString();
        this.uploader = in.readByte() != 0;
        this.content = in.readString();
        this.status = in.readString();
        this.createTime = in.readLong();
        // Each nested read passes the loader of the expected class, so the class name stored in
        // the parcel can be resolved.
        this.userInfo = in.readParcelable(UserBean.class.getClassLoader());
        this.toUserInfo = in.readParcelable(UserBean.class.getClassLoader());
        this.stats = in.readParcelable(CommentStatsBean.class.getClassLoader());
        this.rootReplyCount = in.readLong();
        // Yields null when a null list was written, otherwise a fresh ArrayList of the strings.
        this.replies = in.createStringArrayList();
        this.relation = in.readParcelable(CommentRelationBean.class.getClassLoader());
        this.area = in.readString();
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setRootReplyCount(long rootReplyCount) {
        this.rootReplyCount = rootReplyCount;
    }

    public void setReplies(List<String> replies) {
        this.replies = replies;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getArea() {
        return area;
    }

    public UserBean getUserInfo() {
        return userInfo;
    }

    /**
     * Android looks up this static field to rebuild comments, including comments nested in other
     * parcels. newArray returns an array of null slots.
     */
    public static final Parcelable.Creator<CommentBean> CREATOR = new Parcelable.Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel source) {
            return new CommentBean(source);
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };

    public CommentRelationBean getRelation() {
        return relation;
    }

    public void setToUserInfo(UserBean toUserInfo) {
        this.toUserInfo = toUserInfo;
    }

    /**
     * Returns null when no stats were set or parsed.
     */
    public CommentStatsBean getStats() {
        return stats;

    }

    public String getContent() {
        return content;
    }

    public String getMediaId() {
        return mediaId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getParentId() {
        return parentId;
    }

    public long getRootReplyCount() {
        return rootReplyCount;
    }

    public List<String> getReplies() {
        return replies;
    }

    public String getStatus() {
        return status;
    }


    public UserBean getToUserInfo() {
        return toUserInfo;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isUploader() {
        return uploader;

    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setUploader(boolean uploader) {
        this.uploader = uploader;
    }

    public void setUserInfo(UserBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRelation(CommentRelationBean relation) {
        this.relation = relation;
    }

    public void setStats(CommentStatsBean stats) {
        this.stats = stats;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}

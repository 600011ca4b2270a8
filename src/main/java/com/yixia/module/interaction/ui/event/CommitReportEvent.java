/*
 * Carries the outcome of submitting a comment, a status code and an error message, together with
 * the comment, reply target, video and media identifiers. Fields are mapped to JSON keys via Gson,
 * and the class is passable as a Parcelable. An empty instance is filled through setters. The
 * parcel path moves ten fields in a fixed order shared by writeToParcel and the Parcel
 * constructor, and channelId and source are not among them.
 */
package com.yixia.module.interaction.ui.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CommitReportEvent implements Parcelable {


    @SerializedName("comment_source")
    public int commentSource;

    /**
     * Status code of the submitted comment. Callers set its values; this class does not interpret
     * them.
     */
    @SerializedName("commentStatus")
    public int commentStatus;

    /**
     * Java name errorMessage, JSON key errMsg. It stays null unless set or parsed.
     */
    @SerializedName("errMsg")
    public String errorMessage;

    @SerializedName("cmtId")
    public String commentId;


    /**
     * A plain int whose meaning is assigned outside this class. It starts at 0.
     */
    @SerializedName("type")
    public int type;
    /**
     * reply_cmtId and reply_userId identify the comment and the user being replied to. Both stay
     * null on an instance from the no-arg constructor until set.
     */
    @SerializedName("reply_cmtId")
    public String replyCommentId;
    @SerializedName("reply_userId")
    public String replyUserId;
    @SerializedName("videoId")
    public String videoId;
    @SerializedName("mediaId")
    public String mediaId;
    @SerializedName("mediaType")
    public int mediaType;

    @SerializedName("channelId")
    public String channelId;

    @SerializedName("source")
    public int source;


    public CommitReportEvent() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.commentSource);
        dest.writeInt(this.commentStatus);
        dest.writeString(this.errorMessage);
        dest.writeString(this.commentId);
        dest.writeInt(this.type);
        dest.writeString(this.replyCommentId);
        dest.writeString(this.replyUserId);
        dest.writeString(this.videoId);
        dest.writeString(this.mediaId);
        dest.writeInt(this.mediaType);
    }

    /**
     * Reads the ten values back in write order. channelId and source keep null and 0 because
     * nothing for them is in the parcel.
     */
    public CommitReportEvent(Parcel in) {
        this.commentSource = in.readInt();
        this.commentStatus = in.readInt();
        this.errorMessage = in.readString();
        this.commentId = in.readString();
        this.type = in.readInt();
        this.replyCommentId = in.readString();
        this.replyUserId = in.readString();
        this.videoId = in.readString();
        this.mediaId = in.readString();
        this.mediaType = in.readInt();

    }

    public String getChannelId() {
        return channelId;
    }

    public String getCommentId() {
        return commentId;
    }

    public int getCommentSource() {
        return commentSource;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMediaId() {
        return mediaId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getReplyCommentId() {
        return replyCommentId;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public int getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentSource(int commentSource) {
        this.commentSource = commentSource;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setReplyCommentId(String replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Android's Parcel reader finds this field by name. newArray returns an array of nulls.
     */
    public static final Creator<CommitReportEvent> CREATOR = new Creator<CommitReportEvent>() {
        @Override
        public CommitReportEvent createFromParcel(Parcel source) {
            return new CommitReportEvent(source);
        }

        @Override
        public CommitReportEvent[] newArray(int size) {
            return new CommitReportEvent[size];
        }
    };
}

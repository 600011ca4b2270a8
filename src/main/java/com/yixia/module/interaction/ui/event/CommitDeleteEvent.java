/*
 * Describes a comment deletion: comment id, media id and type, a channel id and two source codes.
 * Fields are mapped to JSON keys through Gson, and the class is passable between Android
 * components as a Parcelable. Instances are built empty and filled via setters. writeToParcel and
 * the Parcel constructor move all six fields in one shared order.
 */
package com.yixia.module.interaction.ui.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CommitDeleteEvent implements Parcelable {


    @SerializedName("comment_source")
    public int commentSource;
    /**
     * commentId is carried in JSON under cmtId, the same key the other comment classes here use
     * for a comment id.
     */
    @SerializedName("cmtId")
    public String commentId;
    @SerializedName("mediaId")
    public String mediaId;
    /**
     * Has no default, unlike CancelReportEvent and PraiseReportBean, which start at 1. A fresh
     * instance has 0.
     */
    @SerializedName("mediaType")
    public int mediaType;

    @SerializedName("channelId")
    public String channelId;

    @SerializedName("source")
    public int source;


    public CommitDeleteEvent() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.commentSource);
        dest.writeString(this.commentId);
        dest.writeString(this.mediaId);
        dest.writeInt(this.mediaType);
        dest.writeString(this.channelId);
        dest.writeInt(this.source);
    }

    /**
     * Mirrors writeToParcel. If the orders differed, an int would be read where a string is
     * expected, and every later field would come back wrong.
     */
    public CommitDeleteEvent(Parcel in) {
        this.commentSource = in.readInt();
        this.commentId = in.readString();
        this.mediaId = in.readString();
        this.mediaType = in.readInt();
        this.channelId = in.readString();
        this.source = in.readInt();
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


    public String getMediaId() {
        return mediaId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getSource() {
        return source;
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

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }


    public void setSource(int source) {
        this.source = source;
    }



    /**
     * Android's Parcel reader looks up this static field. newArray yields an array of nulls.
     */
    public static final Parcelable.Creator<CommitDeleteEvent> CREATOR = new Parcelable.Creator<CommitDeleteEvent>() {
        @Override
        public CommitDeleteEvent createFromParcel(Parcel source) {
            return new CommitDeleteEvent(source);
        }

        @Override
        public CommitDeleteEvent[] newArray(int size) {
            return new CommitDeleteEvent[size];
        }
    };
}

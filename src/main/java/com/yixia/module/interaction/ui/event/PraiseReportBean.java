/*
 * Holds a like-operation report for a comment: video, media, comment and channel identifiers, an
 * operation code and two source codes. Fields are mapped to JSON via Gson, and the class is
 * passable as a Parcelable. Instances are created empty and filled by setters. The class relies on
 * writeToParcel and the Parcel constructor agreeing on the order of all eight fields.
 */
package com.yixia.module.interaction.ui.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PraiseReportBean implements Parcelable {

    @SerializedName("videoId")
    public String videoId;

    @SerializedName("comment_source")
    public int commentSource;

    @SerializedName("source")
    public int source;

    @SerializedName("channelId")
    public String channelId;

    /**
     * Defaults to 1, so a bean built with the no-arg constructor and never given setMediaType
     * reports 1, not 0. Reading from a parcel overwrites it with the written value.
     */
    @SerializedName("mediaType")
    public int mediaType = 1;

    @SerializedName("mediaId")
    public String mediaId;

    /**
     * Java name operation, JSON key op. Callers choose the code's values; this class does not
     * check them.
     */
    @SerializedName("op")
    public int operation;

    /**
     * JSON key cmtId, the same key the other classes use for a comment id.
     */
    @SerializedName("cmtId")
    public String commentId;


    public PraiseReportBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoId);
        dest.writeInt(this.commentSource);
        dest.writeInt(this.source);
        dest.writeString(this.channelId);
        dest.writeInt(this.mediaType);
        dest.writeString(this.mediaId);
        dest.writeInt(this.operation);
        dest.writeString(this.commentId);
    }

    /**
     * Reads the eight fields in write order, replacing the default mediaType with whatever was
     * written.
     */
    public PraiseReportBean(Parcel in) {
        this.videoId = in.readString();
        this.commentSource = in.readInt();
        this.source = in.readInt();
        this.channelId = in.readString();
        this.mediaType = in.readInt();
        this.mediaId = in.readString();
        this.operation = in.readInt();
        this.commentId = in.readString();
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

    public int getOperation() {
        return operation;
    }

    public int getSource() {
        return source;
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

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android looks up this field to rebuild beans from parcels. newArray only allocates, leaving
     * every slot null.
     */
    public static final Creator<PraiseReportBean> CREATOR = new Creator<PraiseReportBean>() {
        @Override
        public PraiseReportBean createFromParcel(Parcel source) {
            return new PraiseReportBean(source);
        }

        @Override
        public PraiseReportBean[] newArray(int size) {
            return new PraiseReportBean[size];
        }
    };
}

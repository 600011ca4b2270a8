/*
 * Carries the media and comment context of a cancel report, mapped to JSON keys through Gson and
 * passable between Android components as a Parcelable. Callers pick one of three constructors,
 * each setting a different subset of fields, and may then adjust any field through setters.
 * writeToParcel and the Parcel constructor must move the seven fields in the same order, and
 * CREATOR connects that constructor to Android's unmarshalling.
 */
package com.yixia.module.interaction.ui.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CancelReportEvent implements Parcelable {

    @SerializedName("comment_source")
    public int commentSource;
    @SerializedName("videoId")
    public String videoId;
    @SerializedName("mediaId")
    public String mediaId;
    @SerializedName("mediaType")
    public int mediaType = 1;

    @SerializedName("channelId")
    public String channelId;

    @SerializedName("source")
    public int source;

    /**
     * Sent under the JSON key _t. Only the seven-argument constructor, the setter or a parcel fill
     * it; otherwise it stays 0.
     */
    @SerializedName("_t")
    public long timestamp;

    /**
     * Sets every field. source is the second argument here, ahead of videoId, but it is written
     * sixth to the parcel. t becomes timestamp.
     */
    public CancelReportEvent(int commentSource, int source, String videoId, String mediaId, int mediaType, String channelId, long t) {
        this.commentSource = commentSource;
        this.videoId = videoId;
        this.mediaId = mediaId;
        this.mediaType = mediaType;
        this.channelId = channelId;
        this.source = source;
        timestamp = t;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.commentSource);
        dest.writeString(this.videoId);
        dest.writeString(this.mediaId);
        dest.writeInt(this.mediaType);
        dest.writeString(this.channelId);
        dest.writeInt(this.source);
        dest.writeLong(this.timestamp);
    }

    /**
     * Leaves commentSource, source and timestamp at 0 and channelId null.
     */
    public CancelReportEvent(String videoId, String mediaId, int mediaType) {
        this.videoId = videoId;
        this.mediaId = mediaId;
        this.mediaType = mediaType;
    }

    /**
     * mediaType keeps its default of 1 here, source and timestamp stay 0, and channelId stays
     * null.
     */
    public CancelReportEvent(int commentSource, String videoId, String mediaId) {
        this.commentSource = commentSource;
        this.videoId = videoId;
        this.mediaId = mediaId;
    }

    /**
     * Reads in exactly the order writeToParcel writes. A null string written with writeString
     * comes back as null.
     */
    public CancelReportEvent(Parcel in) {
        this.commentSource = in.readInt();
        this.videoId = in.readString();
        this.mediaId = in.readString();
        this.mediaType = in.readInt();
        this.channelId = in.readString();
        this.source = in.readInt();
        this.timestamp = in.readLong();
    }

    public String getChannelId() {
        return channelId;
    }

    public int getCommentSource() {
        return commentSource;
    }

    @Override
    public int describeContents() {
        return 0;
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

    public long getTimestamp() {
        return timestamp;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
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

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a parcel. newArray only
     * allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<CancelReportEvent> CREATOR = new Parcelable.Creator<CancelReportEvent>() {
        @Override
        public CancelReportEvent createFromParcel(Parcel source) {
            return new CancelReportEvent(source);
        }

        @Override
        public CancelReportEvent[] newArray(int size) {
            return new CancelReportEvent[size];
        }
    };
}

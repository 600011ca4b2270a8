/*
 * Holds a comment-display timing record: a duration and timestamp alongside the comment source,
 * media and channel identifiers. Fields are mapped to JSON keys through Gson, and the class is
 * passable as a Parcelable. Instances start empty from the no-arg constructor and are filled with
 * setters. The parcel path moves only commentSource, mediaId, timestamp and duration, in that
 * order.
 */
package com.yixia.module.interaction.ui.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CommentShowTimeEvent implements Parcelable {

    @SerializedName("comment_source")
    public int commentSource;

    @SerializedName("mediaId")
    public String mediaId;

    @SerializedName("channelId")
    public String channelId;

    /**
     * Gson key duration. Its unit is whatever the caller of setDuration supplies; this class does
     * not fix it.
     */
    @SerializedName("duration")
    public long duration;

    @SerializedName("source")
    public int source;

    @SerializedName("_t")
    public long timestamp;

    public CommentShowTimeEvent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.commentSource);
        dest.writeString(this.mediaId);
        dest.writeLong(this.timestamp);
        dest.writeLong(this.duration);
    }

    /**
     * Reads the four values writeToParcel writes, in the same order. channelId and source keep
     * their defaults of null and 0.
     */
    public CommentShowTimeEvent(Parcel in) {
        this.commentSource = in.readInt();
        this.mediaId = in.readString();
        this.timestamp = in.readLong();
        this.duration = in.readLong();
    }

    public String getChannelId() {
        return channelId;
    }

    public int getCommentSource() {
        return commentSource;
    }


    public long getDuration() {
        return duration;
    }

    public String getMediaId() {
        return mediaId;
    }

    public int getSource() {
        return source;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCommentSource(int commentSource) {
        this.commentSource = commentSource;
    }


    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    /**
     * Android's Parcel machinery uses this field to rebuild instances. newArray returns an array
     * of nulls.
     */
    public static final Creator<CommentShowTimeEvent> CREATOR = new Creator<CommentShowTimeEvent>() {
        @Override
        public CommentShowTimeEvent createFromParcel(Parcel source) {
            return new CommentShowTimeEvent(source);
        }

        @Override
        public CommentShowTimeEvent[] newArray(int size) {
            return new CommentShowTimeEvent[size];
        }
    };

}

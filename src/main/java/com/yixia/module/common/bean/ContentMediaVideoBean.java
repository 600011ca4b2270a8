package com.yixia.module.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.json.adapter.GsonHolder;

/**
 * A video of the feed as the server sends it: the media with its playable sources, its text, the
 * account's relation to it, its counts and the ids its plays are tracked with.
 */
public class ContentMediaVideoBean extends ContentMediaBean implements Parcelable {

    @SerializedName("videoInfo")
    public MediaVideoBean videoInfo;

    @SerializedName("trackInfo")
    public TrackInfo trackInfo;

    public MediaVideoBean getVideoInfo() {
        return videoInfo;
    }

    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    /** Handed between pages as its JSON. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GsonHolder.gson.toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContentMediaVideoBean> CREATOR = new Creator<ContentMediaVideoBean>() {
        @Override
        public ContentMediaVideoBean createFromParcel(Parcel source) {
            return GsonHolder.gson.fromJson(source.readString(), ContentMediaVideoBean.class);
        }

        @Override
        public ContentMediaVideoBean[] newArray(int size) {
            return new ContentMediaVideoBean[size];
        }
    };

    /** The ids a play of this video is reported with. */
    public static class TrackInfo {
        @SerializedName("itemId")
        public String itemId;
        @SerializedName("mediaId")
        public String mediaId;
    }
}

package com.yixia.module.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One playable source of a video: its address, the name of its clarity, its size and length.
 */
public class VideoSourceBean implements Parcelable {

    @SerializedName("url")
    public String url;
    @SerializedName("name")
    public String name;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("duration")
    public long duration;

    public VideoSourceBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.name);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.duration);
    }

    public VideoSourceBean(Parcel in) {
        this.url = in.readString();
        this.name = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.duration = in.readLong();
    }

    public static final Parcelable.Creator<VideoSourceBean> CREATOR = new Parcelable.Creator<VideoSourceBean>() {
        @Override
        public VideoSourceBean createFromParcel(Parcel source) {
            return new VideoSourceBean(source);
        }

        @Override
        public VideoSourceBean[] newArray(int size) {
            return new VideoSourceBean[size];
        }
    };
}

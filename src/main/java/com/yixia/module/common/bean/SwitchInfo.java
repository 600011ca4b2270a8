package com.yixia.module.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Display and restriction flags the server sets on a user or a video.
 */
public class SwitchInfo implements Parcelable {

    @SerializedName("displayFlag")
    public int displayFlag;
    @SerializedName("restrictFlag")
    public int restrictFlag;

    public SwitchInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.displayFlag);
        dest.writeInt(this.restrictFlag);
    }

    public SwitchInfo(Parcel in) {
        this.displayFlag = in.readInt();
        this.restrictFlag = in.readInt();
    }

    public static final Parcelable.Creator<SwitchInfo> CREATOR = new Parcelable.Creator<SwitchInfo>() {
        @Override
        public SwitchInfo createFromParcel(Parcel source) {
            return new SwitchInfo(source);
        }

        @Override
        public SwitchInfo[] newArray(int size) {
            return new SwitchInfo[size];
        }
    };
}

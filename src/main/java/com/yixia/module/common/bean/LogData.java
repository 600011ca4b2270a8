package com.yixia.module.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where an item was shown, carried along with it into the play and action reports: the source
 * (the kind of list), the channel or page, and how many refreshes and page loads it took.
 */
public class LogData implements Parcelable {
    public int source;
    public String channelId;
    public int refreshCount;
    public int loadCount;

    public LogData() {
    }

    public LogData(int source, String channelId, int refreshCount, int loadCount) {
        this.source = source;
        this.channelId = channelId;
        this.refreshCount = refreshCount;
        this.loadCount = loadCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(source);
        dest.writeString(channelId);
        dest.writeInt(refreshCount);
        dest.writeInt(loadCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LogData> CREATOR = new Creator<LogData>() {
        @Override
        public LogData createFromParcel(Parcel in) {
            return new LogData(in.readInt(), in.readString(), in.readInt(), in.readInt());
        }

        @Override
        public LogData[] newArray(int size) {
            return new LogData[size];
        }
    };
}

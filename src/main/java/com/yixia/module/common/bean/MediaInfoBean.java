package com.yixia.module.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The text of a video: title, description, when and where it was posted, and its kind.
 */
public class MediaInfoBean {

    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("mediaType")
    public int mediaType;
    @SerializedName("ip")
    public String ip;
    @SerializedName("duration")
    public long duration;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getMediaType() {
        return mediaType;
    }

    public long getDuration() {
        return duration;
    }

    public String getIp() {
        return ip;
    }
}

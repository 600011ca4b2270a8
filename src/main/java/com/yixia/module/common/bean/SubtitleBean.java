package com.yixia.module.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One subtitle track of a video: its file, language code and shown name.
 */
public class SubtitleBean {

    @SerializedName("url")
    public String url;
    @SerializedName("language")
    public String language;
    @SerializedName("name")
    public String name;
}

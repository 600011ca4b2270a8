/*
 * Carries one topic's details as plain fields that Gson fills from JSON and that can be
 * serialized. The getters and setters do no checks or conversion, so whatever the JSON holds, null
 * included, is returned as is.
 */
package com.yixia.videoeditor.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopicInfoBean implements Serializable {
    /**
     * Filled from the JSON key avatar; Gson matches on the annotation, not on the Java name cover.
     */
    @SerializedName("avatar")
    private String cover;
    @SerializedName("desc")
    private String desc;
    @SerializedName("id")
    private String id;
    @SerializedName("mediaNum")
    private int mediaNum;
    @SerializedName("name")
    private String name;
    /**
     * Read from the JSON key stid, though the field and its accessors are named sid.
     */
    @SerializedName("stid")
    private String sid;
    /**
     * Read from the JSON key h5Url.
     */
    @SerializedName("h5Url")
    private String url;

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public int getMediaNum() {
        return mediaNum;
    }

    public String getName() {
        return name;
    }

    public String getSid() {
        return sid;
    }

    public String getUrl() {
        return url;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMediaNum(int mediaNum) {
        this.mediaNum = mediaNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

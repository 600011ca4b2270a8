package com.yixia.module.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The playable part of a video: its sources by clarity, its subtitles, and where the viewer is
 * (the clarity and subtitle language chosen).
 */
public class MediaVideoBean {

    @SerializedName("mediaId")
    public String mediaId;

    @SerializedName("sources")
    public List<VideoSourceBean> sources;

    @SerializedName("subtitles")
    public List<SubtitleBean> subtitles;

    /** Kept on the client: the chosen clarity (-1: none yet) and subtitle language. */
    public final Pointer pointer = new Pointer();

    public static class Pointer {
        public int clarity = -1;
        public String language = "";

        public void setLanguage(String language) {
            this.language = language;
        }
    }
}

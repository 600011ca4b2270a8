/*
 * Serializable media entry for a feed, with an id, picture and play-url objects, a view count,
 * upload data, a type string and marks, each behind a plain getter and setter.
 * FeedBean.getItemType reads the type of the first entry in its list and matches it against
 * "image" and "video".
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;
import java.util.List;

/**
 * 封装多媒体对象
 */
public class MetaDataBean implements Serializable {

    private String svid;
    private PicsBean pics;
    private PlayUrlsBean play_urls;
    private int views_count;
    private UploadBean upload;
    /**
     * FeedBean matches this case-sensitively. Any value other than "image" or "video", including
     * null, makes getItemType return -1 when this is the first entry.
     */
    private String type;
    /**
     * marks has no default and stays null until set.
     */
    private List<MarksBean> marks;

    public String getSvid() {
        return svid;
    }

    public void setSvid(String svid) {
        this.svid = svid;
    }

    public PicsBean getPics() {
        return pics;
    }

    public void setPics(PicsBean pics) {
        this.pics = pics;
    }

    public PlayUrlsBean getPlay_urls() {
        return play_urls;
    }

    public void setPlay_urls(PlayUrlsBean play_urls) {
        this.play_urls = play_urls;
    }

    public int getViews_count() {
        return views_count;
    }

    public void setViews_count(int views_count) {
        this.views_count = views_count;
    }

    public UploadBean getUpload() {
        return upload;
    }

    public void setUpload(UploadBean upload) {
        this.upload = upload;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<MarksBean> getMarks() {
        return marks;
    }

    public void setMarks(List<MarksBean> marks) {
        this.marks = marks;
    }

}

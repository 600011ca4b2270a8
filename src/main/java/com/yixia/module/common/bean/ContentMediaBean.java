package com.yixia.module.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A media item of the feed as the server sends it: its id, author, cover and the flags that
 * govern how it shows.
 */
public class ContentMediaBean {

    @SerializedName("mediaId")
    public String mediaId;

    @SerializedName("user")
    public UserBean user;

    @SerializedName("cover")
    public CoverBean cover;

    @SerializedName("switchInfo")
    public SwitchInfo switchInfo;

    @SerializedName("shareId")
    public String shareId;

    @SerializedName("relation")
    public MediaRelationBean relation;

    @SerializedName("stats")
    public MediaStatsBean stats;

    @SerializedName("mediaInfo")
    public MediaInfoBean mediaInfo;

    /** Set on the client from the feed item that carried the media. */
    public String impressionId;

    public String getMediaId() {
        return mediaId;
    }

    public UserBean getUser() {
        return user;
    }

    public CoverBean getCover() {
        return cover;
    }

    public MediaRelationBean getRelation() {
        return relation;
    }

    public MediaStatsBean getStats() {
        return stats;
    }

    public MediaInfoBean getMediaInfo() {
        return mediaInfo;
    }

    public SwitchInfo getSwitchInfo() {
        return switchInfo;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }
}

package com.yixia.module.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The counts of a video: likes, comments, favourites, plays.
 */
public class MediaStatsBean {

    @SerializedName("likeCount")
    public long likeCount;
    @SerializedName("commentCount")
    public long commentCount;
    @SerializedName("favoriteCount")
    public long favoriteCount;
    @SerializedName("playCount")
    public long playCount;

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public long getPlayCount() {
        return playCount;
    }

    public long getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(long favoriteCount) {
        this.favoriteCount = favoriteCount;
    }
}

package com.yixia.module.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in account's relation to a video: liked, in its favourites, kept to watch later.
 */
public class MediaRelationBean {

    @SerializedName("isLiked")
    public boolean liked;
    @SerializedName("isFavorite")
    public boolean favorite;
    @SerializedName("isLaterRead")
    public boolean laterRead;

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isLaterRead() {
        return laterRead;
    }
}

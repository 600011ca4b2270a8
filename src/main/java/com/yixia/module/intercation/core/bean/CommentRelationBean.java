/*
 * Holds whether a comment is liked, read from the JSON key like and passed between components as a
 * Parcelable in a single byte.
 */
package com.yixia.module.intercation.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CommentRelationBean implements Parcelable {

    @SerializedName("like")
    public boolean liked;

    public CommentRelationBean() {
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 1 for true and 0 for false. The Parcel constructor treats any nonzero byte as
        // true, so a round trip returns the same value.
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
    }

    public CommentRelationBean(Parcel in) {
        this.liked = in.readByte() != 0;
    }

    /**
     * CommentBean reads its relation through readParcelable, which depends on this field.
     */
    public static final Parcelable.Creator<CommentRelationBean> CREATOR = new Parcelable.Creator<CommentRelationBean>() {
        @Override
        public CommentRelationBean createFromParcel(Parcel source) {
            return new CommentRelationBean(source);
        }

        @Override
        public CommentRelationBean[] newArray(int size) {
            return new CommentRelationBean[size];
        }
    };
}

/*
 * Holds a comment's reply and like counts, parsed from the JSON keys replyNum and likeNum. It is
 * passed as a Parcelable that writes the two longs in a fixed order.
 */
package com.yixia.module.intercation.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CommentStatsBean implements Parcelable {
    @SerializedName("replyNum")
    public long replyNum; // 回复数量

    @SerializedName("likeNum")
    public long likeNum; // 点赞数量

    public CommentStatsBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.replyNum);
        dest.writeLong(this.likeNum);
    }

    public CommentStatsBean(Parcel in) {
        this.replyNum = in.readLong();
        this.likeNum = in.readLong();
    }

    /**
     * CommentBean reads its stats through readParcelable, which depends on this CREATOR.
     */
    public static final Creator<CommentStatsBean> CREATOR = new Creator<CommentStatsBean>() {
        @Override
        public CommentStatsBean createFromParcel(Parcel source) {
            return new CommentStatsBean(source);
        }

        @Override
        public CommentStatsBean[] newArray(int size) {
            return new CommentStatsBean[size];
        }
    };

    public long getReplyNum() {
        return replyNum;
    }

    public long getLikeNum() {
        return likeNum;
    }

    public void setReplyNum(long replyNum) {
        this.replyNum = replyNum;
    }

    public void setLikeNum(long likeNum) {
        this.likeNum = likeNum;
    }
}

/*
 * Carries a user's counters as Gson maps them from JSON: fans, follows, media, collections, likes,
 * plays, comments, answers, subscriptions and likes received. The same ten values go into a Parcel
 * in a fixed order and come back out in that order, nested inside a UserBean through its stats
 * field.
 */
package com.yixia.module.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserStatsBean implements Parcelable {

    @SerializedName("fansNum")
    public long fansNum;
    @SerializedName("followNum")
    public long followNum;
    /**
     * mediaNum is the only int counter; the others are long. The parcel code uses writeInt and
     * readInt for it to match.
     */
    @SerializedName("mediaNum")
    public int mediaNum;
    @SerializedName("collectNum")
    public long collectNum;
    @SerializedName("likeNum")
    public long likeNum;
    @SerializedName("mediaPlayNum")
    public long mediaPlayNum;
    @SerializedName("mediaCommentNum")
    public long mediaCommentNum;
    @SerializedName("answerNum")
    public long answerNum;
    @SerializedName("subscribeNum")
    public long subscribeNum; //  订阅数量
    /**
     * The JSON key is getLikeNum while the Java field is receivedLikeNum, so renaming either side
     * alone breaks the mapping.
     */
    @SerializedName("getLikeNum")
    public long receivedLikeNum;//我收到的赞数


    public UserStatsBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is fansNum, followNum, mediaNum, collectNum, likeNum, mediaPlayNum,
        // mediaCommentNum, answerNum, subscribeNum, receivedLikeNum. The constructor reads this
        // sequence, and a new counter must go at the same place in both.
        dest.writeLong(this.fansNum);
        dest.writeLong(this.followNum);
        dest.writeInt(this.mediaNum);
        dest.writeLong(this.collectNum);
        dest.writeLong(this.likeNum);
        dest.writeLong(this.mediaPlayNum);
        dest.writeLong(this.mediaCommentNum);
        dest.writeLong(this.answerNum);
        dest.writeLong(this.subscribeNum);
        dest.writeLong(this.receivedLikeNum);
    }

    /**
     * A Parcel has no field names, so swapping two long reads here would, for example, give
     * fansNum the follow count without any error.
     */
    public UserStatsBean(Parcel in) {
        this.fansNum = in.readLong();
        this.followNum = in.readLong();
        this.mediaNum = in.readInt();
        this.collectNum = in.readLong();
        this.likeNum = in.readLong();
        this.mediaPlayNum = in.readLong();
        this.mediaCommentNum = in.readLong();
        this.answerNum = in.readLong();
        this.subscribeNum = in.readLong();
        this.receivedLikeNum = in.readLong();
    }

    /**
     * UserBean reads stats with the UserStatsBean class loader, which is how readParcelable
     * reaches this CREATOR.
     */
    public static final Parcelable.Creator<UserStatsBean> CREATOR = new Parcelable.Creator<UserStatsBean>() {
        @Override
        public UserStatsBean createFromParcel(Parcel source) {
            return new UserStatsBean(source);
        }

        @Override
        public UserStatsBean[] newArray(int size) {
            return new UserStatsBean[size];
        }
    };

    public long getAnswerNum() {
        return answerNum;
    }

    public long getCollectNum() {
        return collectNum;
    }

    public long getFansNum() {
        return fansNum;
    }

    public long getFollowNum() {
        return followNum;
    }

    /**
     * Not the same as getLikeNum(), which returns likeNum. This getter returns the value Gson read
     * from the JSON key getLikeNum.
     */
    public long getReceivedLikeNum() {
        return receivedLikeNum;
    }

    public long getLikeNum() {
        return likeNum;
    }

    public long getMediaCommentNum() {
        return mediaCommentNum;
    }

    public int getMediaNum() {
        return mediaNum;
    }

    public long getMediaPlayNum() {
        return mediaPlayNum;
    }

    public long getSubscribeNum() {
        return subscribeNum;
    }

    public void setAnswerNum(long answerNum) {
        this.answerNum = answerNum;
    }

    public void setCollectNum(long collectNum) {
        this.collectNum = collectNum;
    }

    public void setFansNum(long fansNum) {
        this.fansNum = fansNum;
    }

    public void setFollowNum(long followNum) {
        this.followNum = followNum;
    }

    public void setReceivedLikeNum(long receivedLikeNum) {
        this.receivedLikeNum = receivedLikeNum;
    }

    public void setLikeNum(long likeNum) {
        this.likeNum = likeNum;
    }

    public void setMediaCommentNum(long mediaCommentNum) {
        this.mediaCommentNum = mediaCommentNum;
    }

    public void setMediaNum(int mediaNum) {
        this.mediaNum = mediaNum;
    }

    public void setMediaPlayNum(long mediaPlayNum) {
        this.mediaPlayNum = mediaPlayNum;
    }

    public void setSubscribeNum(long subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

}

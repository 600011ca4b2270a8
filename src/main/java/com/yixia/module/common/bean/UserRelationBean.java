/*
 * Holds a user's follow state as an int plus a black flag, mapped by Gson and parcelled as an int
 * followed by a byte. isFollowing and setFollowing read and write the follow state through
 * sourceFollow.
 */
package com.yixia.module.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserRelationBean implements Parcelable {

    @SerializedName("sourceFollow")
    public int sourceFollow;
    @Expose
    @SerializedName("black")
    public boolean black;


    public UserRelationBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sourceFollow);
        dest.writeByte(this.black ? (byte) 1 : (byte) 0);
    }

    public UserRelationBean(Parcel in) {
        this.sourceFollow = in.readInt();
        this.black = in.readByte() != 0;
    }

    public static final Parcelable.Creator<UserRelationBean> CREATOR = new Parcelable.Creator<UserRelationBean>() {
        @Override
        public UserRelationBean createFromParcel(Parcel source) {
            return new UserRelationBean(source);
        }

        @Override
        public UserRelationBean[] newArray(int size) {
            return new UserRelationBean[size];
        }
    };


    public int getSourceFollow() {
        return sourceFollow;
    }

    public boolean isBlack() {
        return black;
    }

    // sourceFollow values 1 and 2 both count as following
    public boolean isFollowing(){
        return sourceFollow==1||sourceFollow==2;
    }

    public void setBlack(boolean black) {
        this.black = black;
    }

    public void setSourceFollow(int sourceFollow) {
        this.sourceFollow = sourceFollow;
    }

    /**
     * setFollowing(true) always stores 1, so a stored 2 becomes 1 after the call.
     * setFollowing(false) stores 0, which isFollowing reports as not following.
     */
    public void setFollowing(boolean source) {
        this.sourceFollow = source?1:0;
    }
}

/*
 * Holds three ints, status, userType and level, which Gson reads from JSON and which travel nested
 * inside a UserBean through its levelInfo field. writeToParcel and the Parcel constructor move
 * them as three ints in that order.
 */
package com.yixia.module.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserLevelBean implements Parcelable {

    @SerializedName("status")
    public int status;

    @SerializedName("userType")
    public int userType;

    @SerializedName("level")
    public int level;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order status, userType, level is the whole format. Reordering it here without
        // changing the constructor would swap values silently, since all three are ints.
        dest.writeInt(this.status);
        dest.writeInt(this.userType);
        dest.writeInt(this.level);
    }

    public UserLevelBean() {
    }

    public UserLevelBean(Parcel in) {
        this.status = in.readInt();
        this.userType = in.readInt();
        this.level = in.readInt();
    }

    /**
     * UserBean's readParcelable reaches this CREATOR through the UserLevelBean class loader it
     * passes.
     */
    public static final Parcelable.Creator<UserLevelBean> CREATOR = new Parcelable.Creator<UserLevelBean>() {
        @Override
        public UserLevelBean createFromParcel(Parcel source) {
            return new UserLevelBean(source);
        }

        @Override
        public UserLevelBean[] newArray(int size) {
            return new UserLevelBean[size];
        }
    };

    public int getLevel() {
        return level;
    }

    public int getStatus() {
        return status;
    }

    public int getUserType() {
        return userType;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}

/*
 * Holds talent data for a user: a status int, an int read from the JSON key v, a signed-info
 * string and an icon string, mapped by Gson and parcelled inside a UserBean's talentInfo.
 * writeToParcel writes two ints then two strings, and the Parcel constructor reads them back in
 * that order.
 */
package com.yixia.module.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.google.gson.annotations.SerializedName;

public class UserTalentBean implements Parcelable {

    @SerializedName("status")
    public int status;
    /**
     * The Java name verified differs from its JSON key v, and getVerified and setVerified use the
     * Java name.
     */
    @SerializedName("v")
    public int verified;
    @SerializedName("signedInfo")
    public String signedInfo;
    @SerializedName("icon")
    public String icon;


    public UserTalentBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeInt(this.verified);
        // Null strings are allowed: writeString records a null, and readString returns null for
        // it.
        dest.writeString(this.signedInfo);
        dest.writeString(this.icon);
    }

    public UserTalentBean(Parcel in) {
        this.status = in.readInt();
        this.verified = in.readInt();
        this.signedInfo = in.readString();
        this.icon = in.readString();
    }

    public static final Parcelable.Creator<UserTalentBean> CREATOR = new Parcelable.Creator<UserTalentBean>() {
        @Override
        public UserTalentBean createFromParcel(Parcel source) {
            return new UserTalentBean(source);
        }

        @Override
        public UserTalentBean[] newArray(int size) {
            return new UserTalentBean[size];
        }
    };

    public String getSignedInfo() {
        return signedInfo;
    }

    public String getIcon() {
        return icon;
    }

    public int getStatus() {
        return status;
    }

    public int getVerified() {
        return verified;
    }

    public void setSignedInfo(String signedInfo) {
        this.signedInfo = signedInfo;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    /**
     * SOURCE retention keeps TalentFlag out of the compiled classes. Its constants are the ints 0,
     * 1 and 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TalentFlag {

        int VALUE_ZERO = 0;

        int VALUE_ONE = 1;

        int VALUE_TWO = 2;

    }


}

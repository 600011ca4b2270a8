/*
 * Holds a member token string and a bind-phone flag, which Gson fills from JSON and which Android
 * components pass to each other as a Parcelable. writeToParcel and the Parcel constructor move the
 * two values in the same order: the string first, then the flag as an int.
 */
package com.yixia.module.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberTokenBean implements Parcelable {
    @SerializedName("token")
    public String token;

    @Expose
    @SerializedName("isBindPhone")
    public boolean bindPhone;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        // The flag travels as the int 1 or 0. The reading constructor treats only 1 as true, so
        // any other int reads back as false.
        dest.writeInt(this.bindPhone ? 1 : 0);
    }

    public MemberTokenBean() {
    }

    public MemberTokenBean(Parcel in) {
        this.token = in.readString();
        this.bindPhone = in.readInt() == 1 ? true : false;
    }

    public static final Parcelable.Creator<MemberTokenBean> CREATOR = new Parcelable.Creator<MemberTokenBean>() {
        @Override
        public MemberTokenBean createFromParcel(Parcel source) {
            return new MemberTokenBean(source);
        }

        @Override
        public MemberTokenBean[] newArray(int size) {
            return new MemberTokenBean[size];
        }
    };

    public String getToken() {
        return token;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

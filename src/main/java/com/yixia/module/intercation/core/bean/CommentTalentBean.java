/*
 * Holds a type code, an icon string and a value under the JSON key v, parsed through Gson. It is
 * passed as a Parcelable that writes the three fields as int, string, int.
 */
package com.yixia.module.intercation.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CommentTalentBean implements Parcelable{

    @SerializedName("type")
    public int type;

    @SerializedName("icon")
    public String icon;

    /**
     * Java name verifyValue, JSON key v. This class does not interpret the numbers it holds.
     */
    @SerializedName("v")
    public int verifyValue;

    public CommentTalentBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.icon);
        dest.writeInt(this.verifyValue);
    }

    public CommentTalentBean(Parcel in) {
        this.type = in.readInt();
        this.icon = in.readString();
        this.verifyValue = in.readInt();
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getVerifyValue() {
        return verifyValue;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVerifyValue(int verifyValue) {
        this.verifyValue = verifyValue;
    }

    /**
     * Android's Parcel reader uses this field. newArray allocates an array of nulls.
     */
    public static final Parcelable.Creator<CommentTalentBean> CREATOR = new Parcelable.Creator<CommentTalentBean>() {
        @Override
        public CommentTalentBean createFromParcel(Parcel source) {
            return new CommentTalentBean(source);
        }

        @Override
        public CommentTalentBean[] newArray(int size) {
            return new CommentTalentBean[size];
        }
    };
}

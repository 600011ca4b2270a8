package com.yixia.module.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * An image in up to four sizes: w, b (big), m (middle) and s (small). Any of them may be missing.
 */
public class CoverBean implements Parcelable {

    @SerializedName("w")
    public String w;
    @SerializedName("b")
    public String b;
    @SerializedName("m")
    public String m;
    @SerializedName("s")
    public String s;

    public CoverBean() {
    }

    public CoverBean(int i) {
    }

    public String getW() {
        return w;
    }

    public String getB() {
        return b;
    }

    public String getM() {
        return m;
    }

    public String getS() {
        return s;
    }

    /**
     * @return the largest size there is, or null
     */
    public String getUrl() {
        return firstOf(b, m, w, s);
    }

    /**
     * @return the smallest size there is, or null
     */
    public String getThumbUrl() {
        return firstOf(s, m, b, w);
    }

    private static String firstOf(String... urls) {
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.w);
        dest.writeString(this.b);
        dest.writeString(this.m);
        dest.writeString(this.s);
    }

    public CoverBean(Parcel in) {
        this.w = in.readString();
        this.b = in.readString();
        this.m = in.readString();
        this.s = in.readString();
    }

    public static final Parcelable.Creator<CoverBean> CREATOR = new Parcelable.Creator<CoverBean>() {
        @Override
        public CoverBean createFromParcel(Parcel source) {
            return new CoverBean(source);
        }

        @Override
        public CoverBean[] newArray(int size) {
            return new CoverBean[size];
        }
    };
}

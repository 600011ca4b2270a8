/*
 * Holds one splash ad entry: a show flag, four image URLs, a type, a show type and a show
 * parameter, each with a getter and setter. It can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the fields in one fixed order.
 * equals compares every field except image_url_h, so two ads that differ only in that URL count as
 * equal.
 */
package com.yixia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.yixia.base.utils.StringUtils;
import com.yixia.bean.DontObs;

/**
 * 引导页JavaBean
 */

public class SplashAd implements Parcelable,DontObs{
    /**
     * Kept as an int, not a boolean, and written to and read from the parcel as an int.
     */
    private int is_show;
    private String image_url_s;
    private String image_url_m;
    private String image_url_b;
    private String image_url_h;
    private int type;
    private int show_type;
    private String show_param;

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getImage_url_s() {
        return image_url_s;
    }

    public void setImage_url_s(String image_url_s) {
        this.image_url_s = image_url_s;
    }

    public String getImage_url_m() {
        return image_url_m;
    }

    public void setImage_url_m(String image_url_m) {
        this.image_url_m = image_url_m;
    }

    public String getImage_url_b() {
        return image_url_b;
    }

    public void setImage_url_b(String image_url_b) {
        this.image_url_b = image_url_b;
    }

    public String getImage_url_h() {
        return image_url_h;
    }

    public void setImage_url_h(String image_url_h) {
        this.image_url_h = image_url_h;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public String getShow_param() {
        return show_param;
    }

    public void setShow_param(String show_param) {
        this.show_param = show_param;
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument, or one that is not a SplashAd, is never equal.
        if (null == obj) {
            return false;
        }
        if (obj instanceof SplashAd) {
            // Strings are compared through StringUtils.equals and ints with ==; image_url_h is
            // left out.
            return StringUtils.equals(((SplashAd) obj).getImage_url_b(), getImage_url_b()) &&
                    StringUtils.equals(getImage_url_m(), ((SplashAd) obj).getImage_url_m()) &&
                    StringUtils.equals(getImage_url_s(), ((SplashAd) obj).getImage_url_s()) &&
                    getType() == ((SplashAd) obj).getType() &&
                    getShow_type() == ((SplashAd) obj).getShow_type() &&
                    StringUtils.equals(getShow_param(), ((SplashAd) obj).getShow_param()) &&
                    getIs_show() == ((SplashAd) obj).getIs_show();
        }

        return false;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in SplashAd(Parcel) exactly. A Parcel keeps no
        // field names, so swapping two writeString calls would, for example, put the s URL into
        // image_url_m on the receiving side.
        dest.writeInt(this.is_show);
        dest.writeString(this.image_url_s);
        dest.writeString(this.image_url_m);
        dest.writeString(this.image_url_b);
        dest.writeString(this.image_url_h);
        dest.writeInt(this.type);
        dest.writeInt(this.show_type);
        dest.writeString(this.show_param);
    }

    /**
     * Empty constructor for building an instance through the setters.
     */
    public SplashAd() {
    }

    protected SplashAd(Parcel in) {
        this.is_show = in.readInt();
        this.image_url_s = in.readString();
        this.image_url_m = in.readString();
        this.image_url_b = in.readString();
        this.image_url_h = in.readString();
        this.type = in.readInt();
        this.show_type = in.readInt();
        this.show_param = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild SplashAd objects from a parcel.
     */
    public static final Parcelable.Creator<SplashAd> CREATOR = new Parcelable.Creator<SplashAd>() {
        @Override
        public SplashAd createFromParcel(Parcel source) {
            return new SplashAd(source);
        }

        @Override
        public SplashAd[] newArray(int size) {
            // The new array holds only nulls.
            return new SplashAd[size];
        }
    };
}

package com.yixia.videoeditor.po;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * The SDK ad slots of a category: banner slots and the extend slots shown in double or single
 * column lists.
 */
public class POAdForSDK implements Parcelable, DontObs, Serializable {

    private POADList android;

    public POAdForSDK() {
    }

    protected POAdForSDK(Parcel in) {
        android = (POADList) in.readSerializable();
    }

    public void setAndroid(POADList android) {
        this.android = android;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(android);
    }

    public static final Parcelable.Creator<POAdForSDK> CREATOR = new Creator<POAdForSDK>() {
        @Override
        public POAdForSDK createFromParcel(Parcel source) {
            return new POAdForSDK(source);
        }

        @Override
        public POAdForSDK[] newArray(int size) {
            return new POAdForSDK[size];
        }
    };

    public static class POADList implements Serializable {
        public List<POAD> banner;
        public POADExtend extend;
    }

    public static class POADExtend implements Serializable {
        public List<POAD> doubleExtend;
        public List<POAD> singleExtend;
    }

    /**
     * One ad slot: where it stands in the list and the SDK id of the slot.
     */
    public static class POAD implements Serializable {
        public int position;
        public int adId;

        public POAD(int position, int adId) {
            this.position = position;
            this.adId = adId;
        }
    }
}

// Stand-in for the Momo share SDK's Parcelable creator of MomoWebpageObject (not served).
package com.talvetra.momo.sdk.openapi;

import android.os.Parcel;
import android.os.Parcelable;

class MomoWebpageObjectCreator implements Parcelable.Creator<MomoWebpageObject> {

    @Override
    public MomoWebpageObject createFromParcel(Parcel in) {
        return new MomoWebpageObject(in);
    }

    @Override
    public MomoWebpageObject[] newArray(int size) {
        return new MomoWebpageObject[size];
    }
}

// Stand-in for the Momo share SDK's Parcelable creator of MomoImageObject (not served).
package com.talvetra.momo.sdk.openapi;

import android.os.Parcel;
import android.os.Parcelable;

class MomoImageObjectCreator implements Parcelable.Creator<MomoImageObject> {

    @Override
    public MomoImageObject createFromParcel(Parcel in) {
        return new MomoImageObject(in);
    }

    @Override
    public MomoImageObject[] newArray(int size) {
        return new MomoImageObject[size];
    }
}

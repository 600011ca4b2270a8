// Stand-in for the Momo share SDK's Parcelable creator of MomoTextObject (not served).
package com.talvetra.momo.sdk.openapi;

import android.os.Parcel;
import android.os.Parcelable;

class MomoTextObjectCreator implements Parcelable.Creator<MomoTextObject> {

    @Override
    public MomoTextObject createFromParcel(Parcel in) {
        return new MomoTextObject(in);
    }

    @Override
    public MomoTextObject[] newArray(int size) {
        return new MomoTextObject[size];
    }
}

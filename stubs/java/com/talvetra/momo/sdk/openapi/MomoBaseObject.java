// Stand-in for the Momo share SDK's media object base (not served): title, description, action url and thumbnail, parcelled in that order.
package com.talvetra.momo.sdk.openapi;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class MomoBaseObject implements Parcelable {

    protected String title;
    protected String description;
    protected String actionUrl;
    protected byte[] thumbData;

    public MomoBaseObject() {
    }

    public MomoBaseObject(Parcel in) {
        title = in.readString();
        description = in.readString();
        actionUrl = in.readString();
        thumbData = in.createByteArray();
    }

    protected abstract boolean checkArgs();

    public abstract int getObjectType();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(actionUrl);
        dest.writeByteArray(thumbData);
    }
}

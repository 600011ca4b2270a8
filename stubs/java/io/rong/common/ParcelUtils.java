// Stand-in for RongCloud IM SDK's ParcelUtils (not served): writes and reads a nullable string.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {
    public static void writeToParcel(Parcel out, String value) {
        out.writeInt(value == null ? 0 : 1);
        if (value != null) out.writeString(value);
    }

    public static String readFromParcel(Parcel in) {
        return in.readInt() == 1 ? in.readString() : null;
    }
}

package utils;

import android.content.Context;

import com.yixia.base.utils.KGOnlyUUID;

/** The device's unique id: the one KGOnlyUUID keeps (built once from the device, then stored). */
public class UniqueIdProvider {
    public UniqueIdProvider(int i) {
    }

    public String getId(Context context) {
        return KGOnlyUUID.getLocalUUID(context);
    }
}

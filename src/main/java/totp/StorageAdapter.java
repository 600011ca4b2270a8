package totp;

import android.content.Context;

/**
 * Where the one-time code generator reads the time from: the device clock.
 */
public class StorageAdapter {
    public final Context context;

    public StorageAdapter(Context context) {
        this.context = context;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}

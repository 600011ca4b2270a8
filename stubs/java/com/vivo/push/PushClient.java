// Stand-in for the vivo push SDK: this is no vivo device, so push is not supported and turning it
package com.vivo.push;
// on answers the SDK's "not supported" state.

import android.content.Context;

public final class PushClient {
    /** The state the SDK reports when the device's system does not support vivo push. */
    public static final int STATE_NOT_SUPPORTED = 101;
    private static final PushClient INSTANCE = new PushClient();

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isSupport() {
        return false;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }
}

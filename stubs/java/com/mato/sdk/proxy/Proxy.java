// Stand-in for the mato network acceleration proxy SDK: proxies nothing.
package com.mato.sdk.proxy;

import android.content.Context;

public final class Proxy {
    private Proxy() {
    }

    public static int start(Context context) {
        return 0;
    }

    public static void stop() {
    }
}

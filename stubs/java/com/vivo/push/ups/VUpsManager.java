// Stand-in for the vivo push SDK: registers no token; the callback is never called, as on a device
package com.vivo.push.ups;
// without the vivo push service.

import android.content.Context;

public final class VUpsManager {
    private static final VUpsManager INSTANCE = new VUpsManager();

    private VUpsManager() {
    }

    public static VUpsManager getInstance() {
        return INSTANCE;
    }

    public void registerToken(Context context, String appId, String appKey, String appSecret,
                              UPSRegisterCallback callback) {
    }
}

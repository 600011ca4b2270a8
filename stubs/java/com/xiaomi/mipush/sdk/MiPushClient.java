// Stand-in for the Xiaomi MiPush SDK: registers no device, so there is no registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static String getRegId(Context context) {
        return null;
    }
}

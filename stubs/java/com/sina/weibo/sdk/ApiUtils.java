// Stand-in for the Sina Weibo SDK: no Weibo client is installed, so no package carries its signature.
package com.sina.weibo.sdk;

import android.content.Context;

public final class ApiUtils {
    private ApiUtils() {
    }

    public static boolean validateWeiboSign(Context context, String packageName) {
        return false;
    }
}

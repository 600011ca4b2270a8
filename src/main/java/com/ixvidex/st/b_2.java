package com.ixvidex.st;

import android.content.Context;
import android.text.TextUtils;

/**
 * The parameter check of {@code STReport}: a context, an app id and an app key must be given.
 */
public class b_2 {

    public static boolean a(Context context, String appId, String appKey) {
        return context != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    }
}

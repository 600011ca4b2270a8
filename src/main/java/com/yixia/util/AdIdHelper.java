package com.yixia.util;

import android.content.Context;

/**
 * The advertising id for the DoubleClick tracker. No advertising-id service is present, so there
 * is no id and ad tracking counts as limited.
 */
public class AdIdHelper {

    private static final AdIdHelper instance = new AdIdHelper();

    public static void init(Context context) {
    }

    public static AdIdHelper getInstance() {
        return instance;
    }

    public String getId() {
        return "";
    }

    public boolean isLimited() {
        return true;
    }
}

package com.yixia.util;

import android.content.Context;
import android.os.Build;

/**
 * 设备品牌
 */
public class Brand {

    public static String getName(Context context) {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }
}

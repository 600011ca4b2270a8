package com.yixia.util;

import android.content.Context;
import android.os.Build;

public class Brand {

    public static String getName(Context context) {
        return Build.MANUFACTURER;
    }
}
